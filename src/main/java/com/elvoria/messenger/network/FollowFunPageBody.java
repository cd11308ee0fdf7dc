package com.elvoria.messenger.network;

/**
 * NOTE: This is for both follow and unfollow
 */
public class FollowFunPageBody extends BaseBody {

    /**
     * A newly created body has follow false, which means unfollow.
     */
    int funPageId;
    boolean follow;

    @Override
    public String toString() {
        return "FollowFunPageBody{" +
                "funPageId=" + funPageId +
                ", follow=" + follow +
                "} " + super.toString();
    }
}

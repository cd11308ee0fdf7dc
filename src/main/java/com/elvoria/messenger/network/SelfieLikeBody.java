/*
 * Request body for liking or unliking one selfie, carrying the selfie id and a like flag on top of
 * BaseBody.
 */
package com.elvoria.messenger.network;

public class SelfieLikeBody extends BaseBody {

    String selfieId;
    boolean like;

    @Override
    public String toString() {
        return "SelfieLikeBody{" +
                "selfieId=" + selfieId +
                ", like=" + like +
                "} " + super.toString();
    }
}

/*
 * Like or unlike flag for a media item, added on top of the media request body fields.
 */
package com.elvoria.messenger.network;

public class MediaLikeBody extends FunMediaBody {
    boolean like;

    @Override
    public String toString() {
        return "MediaLikeBody{" +
                "like=" + like +
                "} " + super.toString();
    }
}

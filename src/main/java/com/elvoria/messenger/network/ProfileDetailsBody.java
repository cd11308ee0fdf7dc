/*
 * Request body naming the other user whose full profile getProfileDetails fetches.
 */
package com.elvoria.messenger.network;

class ProfileDetailsBody extends BaseBody {
    String otherNo;

    @Override
    public String toString() {
        return "ProfileDetailsBody{" +
                "otherNo='" + otherNo + '\'' +
                "} " + super.toString();
    }
}

/*
 * Request body asking for one friend's selfies, carrying the friend's number and a selfie id.
 */
package com.elvoria.messenger.network;

public class SelfiesBody extends BaseBody {

    String friendNo;
    String selfieId;

    @Override
    public String toString() {
        return "SelfiesBody{" +
                "friendNo='" + friendNo + '\'' +
                "} " + super.toString();
    }
}

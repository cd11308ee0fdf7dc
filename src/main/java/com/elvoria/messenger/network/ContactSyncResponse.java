/*
 * Parsed reply to a contact sync. data maps each contact key the client sent to a ContactNode
 * holding the server's status, mobile number and picture path, and ContactsShoutOutManager drops
 * any local contact whose key is absent.
 */
package com.elvoria.messenger.network;

import java.util.Map;

/**
 * The response from the API when the client syncs contacts
 */
class ContactSyncResponse {

    Map<String, ContactNode> data;

    @Override
    public String toString() {
        return "ContactSyncResponse{" +
                "data=" + data +
                '}';
    }

    static class ContactNode {

        String status;

        String mobileNo;

        String profilepicPath;

        @Override
        public String toString() {
            return "ContactNode{" +
                    "status='" + status + '\'' +
                    ", mobileNo='" + mobileNo + '\'' +
                    ", profilepicPath='" + profilepicPath + '\'' +
                    '}';
        }
    }
}

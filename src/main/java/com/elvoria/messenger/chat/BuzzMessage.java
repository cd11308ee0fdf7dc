/*
 * Builds buzz text: a contact whose type is "group" gets the sender's name plus the group name,
 * any other just the sender's name.
 */
package com.elvoria.messenger.chat;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.FChatContact;

public class BuzzMessage {
    static String buzzMessage(FChatContact contact) {
        if ("group".equals(contact.getType())) {
            return UserSession.getFullName() + " buzzed in group " + contact.getName() + ".";
        }
        return UserSession.getFullName() + " buzzed you.";
    }
}

/*
 * Declares the chat operations; each send method takes a SimpleCallback with Boolean success and
 * failure types, and the contact is passed to deleteChat or set through setChatContact.
 */
package com.elvoria.messenger.chat;

import android.net.Uri;

import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.network.SimpleCallback;

interface ChatActions {

    void deleteChat(FChatContact contact);
    void sendPicture(Uri selectedImage, SimpleCallback<Boolean, Boolean> callback);
    void sendSticker(SimpleCallback<Boolean, Boolean> callback);
    boolean isEnabled();
    void setChatContact(FChatContact contact);
    void sendText(String textBody, SimpleCallback<Boolean, Boolean> callback);
}

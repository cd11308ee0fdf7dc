/*
 * Builds outgoing ChatMessage objects. An instance captures the group id, the user's full name and
 * Firebase object id when constructed, and each instance method stamps them onto a new message
 * with status "Initiated" and created and updated times from the clock. The static
 * createFunMessage reads the session on every call and takes the group id as an argument instead.
 * Buzz messages start from createBaseMessage, which sets only the shared fields.
 */
package com.elvoria.messenger.chat;

import android.graphics.Bitmap;
import android.util.Base64;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.SessionHelper;

import java.io.ByteArrayOutputStream;

class MessageFactory {

    private String senderName, groupId, senderId, recipient ;

    MessageFactory(String groupId, String recipient) {
        this.groupId = groupId;
        // Name and id are read once, so a session change after construction is not reflected in
        // this instance's messages.
        this.senderName = UserSession.getFullName();
        this.senderId = SessionHelper.getInstance().getFirebaseObjectId();
        this.recipient = recipient;
    }

    static ChatMessage createFunMessage(FunItem funItem, String text, String picture,
                                        String groupId) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setText(text);
        chatMessage.setGroupId(groupId);
        chatMessage.setSenderName(UserSession.getFullName());
        // Created and updated times come from separate clock reads and can differ by a
        // millisecond.
        chatMessage.setCreatedAt(System.currentTimeMillis());
        chatMessage.setType("fun");
        chatMessage.setFunItem(funItem);
        chatMessage.setStatus("Initiated");
        chatMessage.setPicture(picture);
        chatMessage.setSenderId(SessionHelper.getInstance().getFirebaseObjectId());
        chatMessage.setPicture_parameter("FunpageImageMediaID=" + funItem.getFunPageMediaId());
        chatMessage.setUpdatedAt(System.currentTimeMillis());
        return chatMessage;
    }

    ChatMessage createTextMessage(String text) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setText(text);
        chatMessage.setGroupId(groupId);
        chatMessage.setSenderName(senderName);
        chatMessage.setCreatedAt(System.currentTimeMillis());
        chatMessage.setType("text");
        chatMessage.setStatus("Initiated");
        chatMessage.setSenderId(senderId);
        // Text messages set isDeleted to false, which fun and picture messages leave unset.
        chatMessage.setIsDeleted(false);
        chatMessage.setUpdatedAt(System.currentTimeMillis());
        return chatMessage;
    }

    ChatMessage createPictureMessage(Bitmap b) {
        // The image travels inline as Base64 with an empty picture URL, and the stored dimensions
        // are a fixed 750 by 750 whatever the bitmap's size.
        String base64 = encodeBitmap(b);
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setBase64Image(base64);
        chatMessage.setPicture("");
        chatMessage.setType("picture");
        chatMessage.setText("");
        chatMessage.setGroupId(groupId);
        chatMessage.setSenderName(senderName);
        chatMessage.setPicture_height(750);
        chatMessage.setPicture_width(750);
        chatMessage.setPicture_md5("md5");
        chatMessage.setCreatedAt(System.currentTimeMillis());
        chatMessage.setStatus("Initiated");
        chatMessage.setSenderId(senderId);
        chatMessage.setUpdatedAt(System.currentTimeMillis());
        return chatMessage;
    }

    private String encodeBitmap(Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50; Base64.DEFAULT wraps the output with line breaks.
        b.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    ChatMessage createBuzzMessage(FChatContact receivingContact) {
        ChatMessage chatMessage = createBaseMessage();
        chatMessage.setText(BuzzMessage.buzzMessage(receivingContact));
        chatMessage.setType("buzz");
        return chatMessage;
    }

    /**
     * Leaves type and text unset, so callers must fill them in.
     */
    ChatMessage createBaseMessage() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setGroupId(groupId);
        chatMessage.setSenderName(senderName);
        chatMessage.setCreatedAt(System.currentTimeMillis());
        chatMessage.setStatus("Initiated");
        chatMessage.setSenderId(senderId);
        chatMessage.setIsDeleted(false);
        chatMessage.setUpdatedAt(System.currentTimeMillis());
        return chatMessage;
    }

}

/*
 * Each send builds a ChatMessage with the MessageFactory made for the current contact and hands it
 * to FirebaseChatManager. After a successful write, a push notification goes to that contact's
 * phone before success is reported. Pictures go through a BaseImageSender instead.
 */
package com.elvoria.messenger.chat;

import android.app.Activity;
import android.net.Uri;

import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.notifications.NotificationSender;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages for one chat contact through FirebaseChatManager. setChatContact must run first,
 * because it sets contact, chatInfo and sender, which the send methods use unchecked. isEnabled
 * reports whether it has run.
 */
class ChatPresenter implements ChatActions {

    private static final String TAG = "com.elvoria.messenger.chat.d";
    protected MessageFactory chatInfo;
    protected FChatContact contact;
    protected BaseImageSender sender;
    protected NotificationSender notifier;
    protected Activity activity;
    /**
     * Set to true by setChatContact; nothing here sets it back to false.
     */
    protected boolean hasChat;



    ChatPresenter(Activity activity) {
        this.activity = activity;
        // One notifier is shared by text sends and every sender created later.
        this.notifier = new NotificationSender();
    }

    @Override
    public void sendText(String text, final SimpleCallback<Boolean, Boolean> callback) {
        final ChatMessage message = chatInfo.createTextMessage(text);
        sendMessage(message, callback);
    }

    @Override
    public void sendSticker(final SimpleCallback<Boolean, Boolean> callback) {
        final ChatMessage chatMessage = chatInfo.createBuzzMessage(contact);
        sendMessage(chatMessage, callback);
    }

    /**
     * onComplete reports callback.onFailure(false) when databaseError is set. Otherwise the push
     * notification and callback.onSuccess(true) follow the completion.
     */
    private void sendMessage(final ChatMessage message, final SimpleCallback<Boolean, Boolean> callback) {
        FirebaseChatManager.getInstance().sendMessage(message, contact, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // On a write error, no notification is sent.
                if (databaseError != null) {
                    callback.onFailure(false);
                    return;
                }
                notifyPhone(message.getText());
                callback.onSuccess(true);
            }
        });
    }

    @Override
    public void deleteChat(FChatContact contact) {
        FirebaseChatManager.getInstance().deleteMyChat(contact);
    }

    @Override
    public void setChatContact(FChatContact contact) {
        this.contact = contact;
        // The factory is rebuilt for each contact because it takes that contact's conversation id
        // and name.
        this.chatInfo = new MessageFactory(this.contact.getConversationId(), this.contact.getName());
        this.hasChat = true;
        // createSender runs last because BaseImageSender receives chatInfo, which must already
        // belong to the new contact.
        this.sender = createSender(contact);
    }

    /**
     * Subclasses can override this to supply a different sender for the same contact.
     */
    protected BaseImageSender createSender(FChatContact contact) {
        return new BaseImageSender(chatInfo, contact, notifier);
    }

    @Override
    public void sendPicture(Uri imageUri, final SimpleCallback<Boolean, Boolean> callback) {
        sender.sendPicture(imageUri, callback);
    }

    @Override
    public boolean isEnabled() {
        return hasChat;
    }

    private void notifyPhone(String text) {
        // A single-recipient list holding the current contact's phone.
        List<String> phones = new ArrayList<>();
        phones.add(contact.getPhone());
        notifier.sendNotification(text, phones);
    }
}

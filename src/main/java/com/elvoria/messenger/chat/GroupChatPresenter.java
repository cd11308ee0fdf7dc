/*
 * Sends text and buzz messages to a group through GroupChatManager, then notifies the other
 * members' phones once the database write completes without error. Each send builds its message
 * with the inherited chatInfo factory, passes the inherited contact and the group, and reports to
 * the callback only from the completion listener. Pictures follow the inherited sendPicture flow,
 * with createSender supplying a GroupImageSender bound to this group.
 */
package com.elvoria.messenger.chat;

import android.app.Activity;
import android.net.Uri;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.network.SimpleCallback;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

public class GroupChatPresenter extends ChatPresenter {

    private FGroup group;

    GroupChatPresenter(Activity activity, FGroup group) {
        super(activity);
        this.group = group;
    }

    @Override
    public void sendText(final String text, final SimpleCallback<Boolean, Boolean> callback) {
        final ChatMessage message = chatInfo.createTextMessage(text);
        GroupChatManager.getInstance().sendMessage(message, contact, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // On a database error the callback gets false and no notification is sent.
                if (databaseError != null) {
                    callback.onFailure(false);
                    return;
                }
                notifyPhone(text);
                callback.onSuccess(true);
            }
        }, group);
    }

    private void notifyPhone(String message) {
        List<String> phones = new ArrayList<>();
        for (FGroup.GroupMember groupMember : group.getMembers().values()) {
            // Skips the user's own number by exact string match, so a copy of it stored in another
            // format would still be notified; the list may be empty for a one-member group and is
            // still passed on.
            if (!groupMember.getPhone().equals(UserSession.getMobileNumber())) {
                phones.add(groupMember.getPhone());
            }
        }
        // Uses the group name as prefix and the group's object id.
        notifier.sendNotificationWithPrefix(group.getName(), message, phones, group.getObjectId());

    }

    @Override
    public void sendSticker(final SimpleCallback<Boolean, Boolean> callback) {
        final ChatMessage message = chatInfo.createBuzzMessage(contact);
        message.setText(BuzzMessage.buzzMessage(contact));
        GroupChatManager.getInstance().sendMessage(message, contact, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    callback.onFailure(false);
                    return;
                }
                // The notification carries the buzz text as its message.
                notifyPhone(message.getText());
                callback.onSuccess(true);
            }
        }, group);
    }

    @Override
    public void sendPicture(Uri imageUri, SimpleCallback<Boolean, Boolean> callback) {
        super.sendPicture(imageUri, callback);
    }

    @Override
    protected BaseImageSender createSender(FChatContact contact) {
        // Pictures from this presenter are sent with the group and the same notifier.
        return new GroupImageSender(chatInfo, contact, notifier, group);
    }

}

/*
 * Sends pictures to a group through BaseImageSender's two-stage flow, replacing two steps: the
 * preview message goes through GroupChatManager with the group, and the upload notice goes to
 * group members.
 */
package com.elvoria.messenger.chat;

import android.graphics.Bitmap;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FGroup;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.notifications.NotificationSender;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

class GroupImageSender extends BaseImageSender {

    private FGroup group;

    GroupImageSender(MessageFactory owner, FChatContact contact, NotificationSender notifier, FGroup group) {
        super(owner, contact, notifier);
        this.group = group;
    }

    @Override
    protected void sendBitmapMessage(Bitmap bitmap, DatabaseReference.CompletionListener completionListener) {
        ChatMessage message = owner.createPictureMessage(bitmap);
        // The same completion listener is passed, so a successful group write still starts the
        // full-size upload.
        GroupChatManager.getInstance().sendMessage(message, contact, completionListener, group);
    }

    /**
     * The group's id is no phone: every member but the sender is notified, as for group texts.
     */
    @Override
    protected void onPictureUploaded(String url, String key) {
        FirebaseChatManager.getInstance().onMediaUploaded(contact.getConversationId(), key, url);
        List<String> phones = new ArrayList<>();
        for (FGroup.GroupMember groupMember : group.getMembers().values()) {
            // An exact, case-sensitive match against the session's number leaves the sender out.
            if (!groupMember.getPhone().equals(UserSession.getMobileNumber())) {
                phones.add(groupMember.getPhone());
            }
        }
        // The group name is the prefix and the group's object id is passed alongside the phones.
        notifier.sendNotificationWithPrefix(group.getName(), "Image", phones, group.getObjectId());
    }

}

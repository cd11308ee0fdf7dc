/*
 * Starts the chat screens for a contact: `openFriendChat` opens the one-to-one chat and
 * `openGroupChat` opens the group chat, each packing the contact and its display fields into
 * intent extras. Private chats send the phone under "friend_number", while group chats send the
 * object id under that key.
 */
package com.elvoria.messenger.chat;

import android.content.Context;
import android.content.Intent;

import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ChatLauncher implements OnCompleteListener {

    public static void openFriendChat(Context context, FChatContact contact) {
        Intent intent = new Intent(context, FriendChatActivity.class);
        intent.putExtra("friend_number", contact.getPhone());
        intent.putExtra("friend_name", contact.getName());
        intent.putExtra("pic_path", contact.getPicPath());
        intent.putExtra("chat_contact", contact);
        context.startActivity(intent);
    }

    public static void openGroupChat(Context context, FChatContact contact, boolean fromCreation) {
        // Reports the group's object id to the chat manager before the group screen is started.
        FirebaseChatManager.getInstance().whenNewFriendAdded(contact.getObjectId());
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("friend_number", contact.getObjectId());
        intent.putExtra("friend_name", contact.getName());
        intent.putExtra("pic_path", contact.getPicPath());
        // Tells the group screen whether it was reached straight after creating the group.
        intent.putExtra(GroupChatActivity.EXTRA_IS_FROM_GROUP_CREATED, fromCreation);
        intent.putExtra("chat_contact",contact);
        context.startActivity(intent);

    }

    @Override
    public void onComplete(Task task) {

    }
}

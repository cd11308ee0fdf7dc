/*
 * Routes contacts to the right chat screen through one eagerly created instance. Private contacts
 * open the friend chat and groups open the group chat, while any other type does nothing.
 * `initContacts` opens member selection with the active contacts, and `getChatMenu` always returns
 * the same menu resource.
 */
package com.elvoria.messenger.chat;

import android.content.Context;
import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;

import java.util.ArrayList;
import java.util.List;

public class ChatRouter {
    private static ChatRouter instance = new ChatRouter();

    public static ChatRouter getInstance() {
        return instance;
    }

    void openChat(FChatContact contact, Context context) {
        // Private contacts open the friend chat, and only they are logged as "Chat Started"; groups
        // open the group chat without the creation notice.
        if ("private".equals(contact.getType())) {
            ChatLauncher.openFriendChat(context, contact);
            Answers.getInstance().logCustom(new CustomEvent("Chat Started"));
        } else if ("group".equals(contact.getType())) {
            ChatLauncher.openGroupChat(context, contact, false);
        }
    }

    public static void initContacts(Context context, List<FChatContact> activeContacts) {
        Intent intent = new Intent(context, GroupSelectMembersActivity.class);
        // Copies into an `ArrayList` because `putParcelableArrayListExtra` requires that type,
        // which also means `FChatContact` is Parcelable.
        intent.putParcelableArrayListExtra("all_chats", new ArrayList<>(activeContacts));
        context.startActivity(intent);
    }

    public int getChatMenu() {
        return R.menu.chat_tab_menu_without_group_chat;
    }
}

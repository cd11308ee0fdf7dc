package com.elvoria.messenger.chat;

import android.content.Context;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FChatContact;

import java.util.List;

/**
 * Eagerly created singleton that routes a contact to its chat screen.
 */
public class ChatRouter {
    private static ChatRouter instance = new ChatRouter();

    public static ChatRouter getInstance() {
        return instance;
    }

    void openChat(FChatContact contact, Context context) {
        // Only private contacts open here, and only they are logged as "Chat Started"; other types
        // are ignored.
        if ("private".equals(contact.getType())) {
            ChatLauncher.openFriendChat(context, contact);
            Answers.getInstance().logCustom(new CustomEvent("Chat Started"));
        }
    }

    public static void initContacts(Context context, List<FChatContact> activeContacts) {
    }

    public int getChatMenu() {
        return R.menu.chat_tab_menu_without_group_chat;
    }
}

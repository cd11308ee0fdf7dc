/*
 * Row holder for others' text messages, adding the sender name shown only in group chats.
 */
package com.elvoria.messenger.chat;

import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;

class TextLeftHolder extends BaseChatViewHolder {
    TextView senderName;

    TextLeftHolder(View itemView) {
        super(itemView);
        senderName = itemView.findViewById(R.id.tv_message_sender_name);
    }
}

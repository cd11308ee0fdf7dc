/*
 * Chat row holder that also keeps the row's message-status image, looked up once when the holder
 * is built.
 */
package com.elvoria.messenger.chat;

import android.view.View;
import android.widget.ImageView;

import com.elvoria.messenger.R;

class MessageStatusHolder extends BaseChatViewHolder {

    ImageView statusIcon;

    MessageStatusHolder(View itemView) {
        super(itemView);
        statusIcon = (ImageView) itemView.findViewById(R.id.iv_chat_message_status);
    }
}

/*
 * Base holder for every chat row, looking up the message text and timestamp views by id. Layouts
 * that lack a view leave the field null.
 */
package com.elvoria.messenger.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;

abstract class MessageHolder extends RecyclerView.ViewHolder {

    TextView textMessage;
    TextView timestamp;

    MessageHolder(View itemView) {
        super(itemView);
        textMessage = itemView.findViewById(R.id.tv_chat_text_message);
        timestamp = itemView.findViewById(R.id.tv_chat_timestamp);
    }
}

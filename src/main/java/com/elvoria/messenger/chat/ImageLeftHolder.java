/*
 * Row holder for others' image messages. Its extra field looks up the same timestamp id as its
 * parent.
 */
package com.elvoria.messenger.chat;

import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;

class ImageLeftHolder extends ImageMessageHolder {
    TextView timestamp2;

    ImageLeftHolder(View itemView) {
        super(itemView);
        timestamp2 = itemView.findViewById(R.id.tv_chat_timestamp);
    }
}

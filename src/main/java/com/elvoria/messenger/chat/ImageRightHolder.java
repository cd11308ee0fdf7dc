/*
 * Row holder for own image messages, adding the delivery status icon that `setStatusIcon` updates.
 */
package com.elvoria.messenger.chat;

import android.view.View;
import android.widget.ImageView;

import com.elvoria.messenger.R;

class ImageRightHolder extends ImageMessageHolder {

    ImageView statusIcon;

    ImageRightHolder(View itemView) {
        super(itemView);
        statusIcon = itemView.findViewById(R.id.iv_chat_message_status);
    }
}

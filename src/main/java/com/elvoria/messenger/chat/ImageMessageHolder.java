/*
 * Row holder for image messages, adding the image view and the video badge shown for video fun
 * items.
 */
package com.elvoria.messenger.chat;

import android.view.View;
import android.widget.ImageView;

import com.elvoria.messenger.R;

class ImageMessageHolder extends MessageHolder {
    ImageView image;
    ImageView videoIcon;

    ImageMessageHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.iv_chat_message_image);
        videoIcon = itemView.findViewById(R.id.iv_chat_message_video_ic);
    }
}

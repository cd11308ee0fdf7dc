/*
 * Passes the row view straight to MessageHolder and adds no state of its own.
 */
package com.elvoria.messenger.chat;

import android.view.View;

class BaseChatViewHolder extends MessageHolder {

    BaseChatViewHolder(View itemView) {
        super(itemView);
    }
}

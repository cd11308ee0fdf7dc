/*
 * Request body naming the page media item to delete by funpagesmedia_id, plus the common BaseBody
 * fields.
 */
package com.elvoria.messenger.network;

public class DeletePostBody extends BaseBody {

    int funpagesmedia_id;

    @Override
    public String toString() {
        return "DeletePostBody{" +
                "funpagesmedia_id=" + funpagesmedia_id +
                "} " + super.toString();
    }
}

/*
 * Request body naming a media item, the last comment id and a next value. Gson's SerializedName
 * sends the two ids as funpagesmedia_id and last_comment_id, while next keeps its own name; all
 * three stay 0 until their setters run.
 */
package com.elvoria.messenger.network;

import com.google.gson.annotations.SerializedName;

public class CommentListBody extends BaseBody {

    @SerializedName("funpagesmedia_id")
    long funpagesmediaId;
    @SerializedName("last_comment_id")
    long lastCommentId;
    int next;

    public void setFunpagesmediaId(long funpagesmediaId) {
        this.funpagesmediaId = funpagesmediaId;
    }

    public void setLastCommentId(long lastCommentId) {
        this.lastCommentId = lastCommentId;
    }

    public void setNext(int next) {
        this.next = next;
    }

    @Override
    public String toString() {
        return "CommentListBody{" +
                "funpagesmediaId=" + funpagesmediaId +
                ", lastCommentId=" + lastCommentId +
                ", next=" + next +
                "} " + super.toString();
    }
}

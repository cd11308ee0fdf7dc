/*
 * Request body holding one comment id, 0 until set, plus the BaseBody fields; toString appends
 * BaseBody's description.
 */
package com.elvoria.messenger.network;

public class CommentInfoBody extends BaseBody {

    long comment_id;

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    @Override
    public String toString() {
        return "CommentInfoBody{" +
                "comment_id=" + comment_id +
                "} " + super.toString();
    }
}

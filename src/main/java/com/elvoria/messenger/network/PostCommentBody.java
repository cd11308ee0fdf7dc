/*
 * Request body with a comment's text and a media id; the field name funpagesmedia_id is the same
 * key CommentListBody maps its media id to, and toString adds BaseBody's text.
 */
package com.elvoria.messenger.network;

public class PostCommentBody extends BaseBody {

    String comment;
    long funpagesmedia_id;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFunpagesmedia_id(long funpagesmedia_id) {
        this.funpagesmedia_id = funpagesmedia_id;
    }

    @Override
    public String toString() {
        return "PostCommentBody{" +
                "comment=" + comment +
                ", funpagesmedia_id=" + funpagesmedia_id +
                "} " + super.toString();
    }
}

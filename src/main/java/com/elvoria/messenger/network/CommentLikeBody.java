/*
 * Request body with a comment id and a like flag; the id stays 0 and the flag false until the
 * setters run, and toString adds BaseBody's text.
 */
package com.elvoria.messenger.network;

public class CommentLikeBody extends BaseBody {

    long comment_id;
    boolean like;

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    @Override
    public String toString() {
        return "CommentLikeBody{" +
                "comment_id=" + comment_id +
                ", like=" + like +
                "} " + super.toString();
    }
}

/*
 * Request body with a comment's text and a selfie id beside the BaseBody fields; toString prints
 * both, then BaseBody's own text.
 */
package com.elvoria.messenger.network;

public class CommentBody extends BaseBody {

    String comment;
    long selfieId;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSelfieId(long selfieId) {
        this.selfieId = selfieId;
    }

    @Override
    public String toString() {
        return "CommentBody{" +
                "comment=" + comment +
                ", selfieId=" + selfieId +
                "} " + super.toString();
    }
}

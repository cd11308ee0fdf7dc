/*
 * Carries a selfie id, a last comment id and a next value, like CommentListBody but with no
 * annotations: the snake_case name last_comment_id is the field name itself. Each value stays 0
 * until set.
 */
package com.elvoria.messenger.network;

public class CommentListBody2 extends BaseBody {

    long selfieId;
    long last_comment_id;
    int next;

    public void setSelfieId(long selfieId) {
        this.selfieId = selfieId;
    }

    public void setLast_comment_id(long last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public void setNext(int next) {
        this.next = next;
    }

    @Override
    public String toString() {
        return "CommentListBody2{" +
                "selfieId=" + selfieId +
                ", last_comment_id=" + last_comment_id +
                ", next=" + next +
                "} " + super.toString();
    }
}

/*
 * Holds one page of comments plus the users who wrote them, filled by Gson from the "comment" and
 * "users" keys. Both lists start null and stay null when a key is missing, and
 * FunMediaCommentService builds UI models only when both are present.
 */
package com.elvoria.messenger.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsListResponse {

    @SerializedName("comment")
    @Expose
    private List<CommentNode> comment = null;

    @SerializedName("users")
    @Expose
    private List<UserInfo> users = null;

    public List<CommentNode> getComment() {
        return comment;
    }

    public void setComment(List<CommentNode> comment) {
        this.comment = comment;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "CommentsListResponse{" +
                "comment=" + comment +
                ", users=" + users +
                '}';
    }
}

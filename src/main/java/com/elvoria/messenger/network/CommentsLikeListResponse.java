/*
 * Holds the like entries returned for one comment; FunMediaCommentService builds profile models
 * from data only when the list is not null.
 */
package com.elvoria.messenger.network;

import java.util.List;

public class CommentsLikeListResponse {

    List<CommentLikeNode> data;

    public List<CommentLikeNode> getData() {
        return data;
    }

    public void setData(List<CommentLikeNode> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommentsLikeListResponse{" +
                "data=" + data +
                '}';
    }
}

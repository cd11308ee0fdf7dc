/*
 * Response that adds one comment id to BaseResponse; with no setter, only parsing or code in this
 * package fills it.
 */
package com.elvoria.messenger.network;

public class CommentPostResponse extends BaseResponse {

    long comment_id;

    public long getComment_id() {
        return comment_id;
    }

    @Override
    public String toString() {
        return "CommentPostResponse{" +
                "comment_id=" + comment_id +
                "} " + super.toString();
    }
}

/*
 * Gson model of one comment in a comments list response, with each field read from the snake-case
 * JSON key named in its @SerializedName; @Expose keeps the fields in when Gson is built to require
 * that annotation. CommentsApi turns these nodes into UI comments.
 */
package com.elvoria.messenger.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentNode {

    @SerializedName("comment_id")
    @Expose
    private long commentId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Kept as the raw server string; CommentsApi parses it as yyyy-MM-dd HH:mm:ss.SSS after
     * trimming extra fraction digits.
     */
    @SerializedName("createddt")
    @Expose
    private String createddt;
    /**
     * Read by CommentsApi as a flag: any nonzero value marks the comment as deletable.
     */
    @SerializedName("delete")
    @Expose
    private long delete;
    @SerializedName("count")
    @Expose
    private long count;
    /**
     * Also a flag: nonzero means the current user has liked the comment, while count is what
     * CommentsApi shows as the like count.
     */
    @SerializedName("userlike")
    @Expose
    private long userlike;
    /**
     * Author id, matched in CommentsApi against the usersId of the users listed in the same
     * response.
     */
    @SerializedName("fk_users_id")
    @Expose
    private long fkUsersId;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateddt() {
        return createddt;
    }

    public void setCreateddt(String createddt) {
        this.createddt = createddt;
    }

    public long getDelete() {
        return delete;
    }

    public void setDelete(long delete) {
        this.delete = delete;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getUserlike() {
        return userlike;
    }

    public void setUserlike(long userlike) {
        this.userlike = userlike;
    }

    public long getFkUsersId() {
        return fkUsersId;
    }

    public void setFkUsersId(long fkUsersId) {
        this.fkUsersId = fkUsersId;
    }

    @Override
    public String toString() {
        return "CommentSectionResponse{" +
                "commentId=" + commentId +
                ", comment='" + comment + '\'' +
                ", createddt='" + createddt + '\'' +
                ", delete=" + delete +
                ", count=" + count +
                ", userlike=" + userlike +
                ", fkUsersId=" + fkUsersId +
                '}';
    }


}

package com.elvoria.messenger.comments;

import java.util.Objects;

/**
 * Holds one comment as delivered by the comments API.
 */
public class Comment {
    private String text;
    private String userName;
    private String profilePic;
    private long commentId;
    private String date;
    private boolean reported;
    private long likeCount;
    private boolean liked;

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Every field is compared, including likeCount and liked, so after a like changes the comment
     * no longer equals its earlier copy. hashCode uses the same fields, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        return commentId == comment.commentId &&
                reported == comment.reported &&
                likeCount == comment.likeCount &&
                liked == comment.liked &&
                Objects.equals(text, comment.text) &&
                Objects.equals(userName, comment.userName) &&
                Objects.equals(profilePic, comment.profilePic) &&
                Objects.equals(date, comment.date);
    }

    @Override
    public int hashCode() {

        return Objects.hash(text, userName, profilePic, commentId, date, reported, likeCount, liked);
    }
}

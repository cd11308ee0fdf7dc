/*
 * Mutable data holder for one comment as shown in the list: author name and avatar, text, a date
 * kept as a string, like count with the viewer's liked flag, a numeric id, and a flag saying
 * whether it may be deleted. Equality and hashing cover all eight fields, so two instances are
 * equal only when every value matches.
 */
package com.elvoria.messenger.comments;

import java.util.Objects;

public class Comment {
    private String userName;
    private String text;
    /**
     * Held as an unparsed string; nothing here converts it to a time.
     */
    private String date;
    private long likeCount;
    private String profilePic;
    private boolean liked;
    private long commentId;
    private boolean deletable;

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        // Primitive fields are compared with ==, and the four strings go through Objects.equals so
        // null matches null. A like toggle that changes likeCount or liked makes the object
        // unequal to its earlier state.
        return likeCount == comment.likeCount &&
                liked == comment.liked &&
                commentId == comment.commentId &&
                deletable == comment.deletable &&
                Objects.equals(userName, comment.userName) &&
                Objects.equals(text, comment.text) &&
                Objects.equals(date, comment.date) &&
                Objects.equals(profilePic, comment.profilePic);
    }

    @Override
    public int hashCode() {

        // Hashes the same eight fields equals compares, so equal comments get equal hashes;
        // changing any field after the object is put in a hash set moves it to a different bucket.
        return Objects.hash(userName, text, date, likeCount, profilePic, liked, commentId, deletable);
    }
}

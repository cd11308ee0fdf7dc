/*
 * Mutable holder for one selfie's details: ids, owner name and mobile number, image path, like
 * count, the viewer's like status and comment count. It is filled through setters and read by
 * SelfieSlideShowFragment2. The fields are package-private, so same-package code reads selfiePath
 * directly. userId and selfiePath have setters but no getters.
 */
package com.elvoria.messenger.selfie;

public class SelfieDetails {

    long selfieId;
    String firstName;
    String lastName;
    long userId;
    /**
     * Kept as a number. Callers compare it with the session's mobile number by turning it into a
     * string first.
     */
    long mobileNo;
    String selfiePath;
    long likes;
    /**
     * SelfieSlideShowFragment2 treats any non-zero value as liked and zero as not liked.
     */
    long likeStatus;
    long commentCount;

    public long getSelfieId() {
        return selfieId;
    }

    public void setSelfieId(long selfieId) {
        this.selfieId = selfieId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(long mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setSelfiePath(String selfiePath) {
        this.selfiePath = selfiePath;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public long getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(long likeStatus) {
        this.likeStatus = likeStatus;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public String toString() {
        // Prints every field on one line, with lowercase keys, for logging.
        return "SelfieNotificationUIModel{" +
                "selfieId=" + selfieId +
                ", firstname='" + firstName + '\'' +
                ", lastname='" + lastName + '\'' +
                ", users_id=" + userId +
                ", mobileno=" + mobileNo +
                ", selfiepath='" + selfiePath + '\'' +
                ", likes=" + likes +
                ", likestatus=" + likeStatus +
                ", commentcount=" + commentCount +
                '}';
    }
}

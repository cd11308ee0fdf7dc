/*
 * Holds one selfie entry: who posted it, the image and thumbnail paths, likes, views and whether
 * the user liked it, plus a record id. getCommentCount and setCommentCount read and write that
 * same record id. Items cross component boundaries as a Parcelable, so writeToParcel and the
 * Parcel constructor must keep the same field order and types. formatCount turns a count into a
 * short label.
 */
package com.elvoria.messenger.selfie;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfieItem implements Parcelable {

    /**
     * Used by Android to rebuild items from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<SelfieItem> CREATOR = new Creator<SelfieItem>() {
        @Override
        public SelfieItem createFromParcel(Parcel source) {
            return new SelfieItem(source);
        }

        @Override
        public SelfieItem[] newArray(int size) {
            return new SelfieItem[size];
        }
    };
    private long recordId;
    private String selfieId;
    private String firstName;
    private String lastName;
    private String profilePicPath;
    private int userId;
    private String mobileNo;
    private String selfiePath;
    private int likes;
    private boolean liked;
    private int views;
    private String thumbnail;

    public SelfieItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both, or every later value is misread. recordId is not in the parcel, so a rebuilt item has
     * 0 for it and for the comment count.
     */
    public SelfieItem(Parcel in) {
        selfieId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        profilePicPath = in.readString();
        userId = in.readInt();
        mobileNo = in.readString();
        selfiePath = in.readString();
        likes = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false.
        liked = in.readByte() != 0;
        thumbnail = in.readString();
        views = in.readInt();
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long id) {
        this.recordId = id;
    }

    public String getSelfieId() {
        return selfieId;
    }

    public void setSelfieId(String mSelfieId) {
        this.selfieId = mSelfieId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String mFirstName) {
        this.firstName = mFirstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String mLastName) {
        this.lastName = mLastName;
    }

    public void setUserId(int mUserId) {
        this.userId = mUserId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mMobileNo) {
        this.mobileNo = mMobileNo;
    }

    public String getSelfiePath() {
        return selfiePath;
    }

    public void setSelfiePath(String mSelfiePath) {
        this.selfiePath = mSelfiePath;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int mLikes) {
        this.likes = mLikes;
    }

    public String getProfilePicPath() {
        return profilePicPath;
    }

    public void setProfilePicPath(String mProfilePicPath) {
        this.profilePicPath = mProfilePicPath;
    }

    /**
     * Counts under 1000, negatives included, come back as plain digits. Otherwise exp counts whole
     * steps of a thousand, floored by the int cast, and picks the suffix. Example: 1500 gives exp
     * 1, value 1.5 and 'K', so "1.5 K". 2500000 gives exp 2 and "2.5 M". String.format uses the
     * default locale, so the decimal mark may be a comma.
     */
    public String formatCount(int count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c",
                count / Math.pow(1000, exp),
                "KMGTPE".charAt(exp - 1));
    }

    public int getViews() {
        return views;
    }

    public void setViews(int v) {
        this.views = v;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean l) {
        this.liked = l;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String t) {
        this.thumbnail = t;
    }

    /** The comment count, which the slide show keeps as the record id. */
    public long getCommentCount() {
        return recordId;
    }

    /**
     * Writes recordId, so it replaces any value set through setRecordId.
     */
    public void setCommentCount(long commentCount) {
        this.recordId = commentCount;
    }


    @Override
    public String toString() {
        // recordId is left out of the text.
        return "SelfieItem{" +
                "mSelfieId='" + selfieId + '\'' +
                ", mFirstName='" + firstName + '\'' +
                ", mLastName='" + lastName + '\'' +
                ", mProfilePicPath='" + profilePicPath + '\'' +
                ", mUserId=" + userId +
                ", mMobileNo='" + mobileNo + '\'' +
                ", mSelfiePath='" + selfiePath + '\'' +
                ", mThumbnail='" + thumbnail + '\'' +
                ", mLikes=" + likes +
                ", mLiked=" + liked +
                ", mViews=" + views +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(selfieId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profilePicPath);
        dest.writeInt(userId);
        dest.writeString(mobileNo);
        dest.writeString(selfiePath);
        dest.writeInt(likes);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(thumbnail);
        dest.writeInt(views);
    }
}

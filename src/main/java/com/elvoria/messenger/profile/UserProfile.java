/*
 * Parcelable value object for a user's profile and selfie data, so it can travel between screens
 * in an Intent, as TopSelfieActivity reads it from the "profile" extra. Names, picture and selfie
 * paths, ids and counts are plain fields with getters and setters. mSelfieLikeCount has only a
 * setter, and firebaseobjectid and mUserName have no accessors, so those reach other code only
 * through parceling and toString. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.elvoria.messenger.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements Parcelable {

    private String mFirstName;
    private String mLastName;
    private String mProfilePicPath;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getProfilePicPath() {
        return mProfilePicPath;
    }

    public void setProfilePicPath(String mProfilePicPath) {
        this.mProfilePicPath = mProfilePicPath;
    }

    /**
     * These fields, after the three above, are written to the parcel in declaration order.
     */
    private int mUserId;
    private int mSelfieLikeCount;
    private int mSelfieCount;
    private int mShoutCount;
    /**
     * TopSelfieActivity shows this value as the selfie's like count and raises or lowers it by one
     * on each like toggle.
     */
    private int mMaxSelfieCount;
    private String mSelfiePath;
    private int mPendingShoutoutCount;
    private long mSelfieId;
    /**
     * Parcels as a single byte, 1 for true and 0 for false.
     */
    private boolean mLikeStatus;
    private String firebaseobjectid;
    private int following;
    private String mUserName;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int mUserId) {
        this.mUserId = mUserId;
    }

    public void setSelfieLikeCount(int selfieLikeCount) {
        mSelfieLikeCount = selfieLikeCount;
    }

    public int getSelfieCount() {
        return mSelfieCount;
    }

    public void setSelfieCount(int mSelfieCount) {
        this.mSelfieCount = mSelfieCount;
    }

    public int getShoutCount() {
        return mShoutCount;
    }

    public void setShoutCount(int mShoutCount) {
        this.mShoutCount = mShoutCount;
    }

    public int getMaxSelfieCount() {
        return mMaxSelfieCount;
    }

    public void setMaxSelfieCount(int mMaxSelfieCount) {
        this.mMaxSelfieCount = mMaxSelfieCount;
    }

    public String getSelfiePath() {
        return mSelfiePath;
    }

    public void setSelfiePath(String mSelfiePath) {
        this.mSelfiePath = mSelfiePath;
    }

    public int getPendingShoutoutCount() {
        return mPendingShoutoutCount;
    }

    public void setPendingShoutoutCount(int mPendingShoutoutCount) {
        this.mPendingShoutoutCount = mPendingShoutoutCount;
    }

    public long getSelfieId() {
        return mSelfieId;
    }

    public void setSelfieId(long mSelfieId) {
        this.mSelfieId = mSelfieId;
    }

    public boolean getLikeStatus() {
        return mLikeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.mLikeStatus = likeStatus;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    /**
     * Android uses this to rebuild instances from a parcel; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public String toString() {
        return "UserProfile{" +
                "mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mProfilePicPath='" + mProfilePicPath + '\'' +
                ", mUserId=" + mUserId +
                ", mSelfieLikeCount=" + mSelfieLikeCount +
                ", mSelfieCount=" + mSelfieCount +
                ", mShoutCount=" + mShoutCount +
                ", mMaxSelfieCount=" + mMaxSelfieCount +
                ", mSelfiePath='" + mSelfiePath + '\'' +
                ", mPendingShoutoutCount=" + mPendingShoutoutCount +
                ", mSelfieId=" + mSelfieId +
                ", mLikeStatus=" + mLikeStatus +
                ", firebaseobjectid='" + firebaseobjectid + '\'' +
                ", following=" + following +
                ", mUserName=" + mUserName +
                '}';
    }

    /**
     * Leaves every String null, numbers 0 and mLikeStatus false until setters run.
     */
    public UserProfile() {
    }

    /**
     * Reads in the exact order writeToParcel writes. If one side gains or moves a field without
     * the other, later values land in the wrong fields, e.g. a String read where an int was
     * written.
     */
    protected UserProfile(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mProfilePicPath = in.readString();
        mUserId = in.readInt();
        mSelfieLikeCount = in.readInt();
        mSelfieCount = in.readInt();
        mShoutCount = in.readInt();
        mMaxSelfieCount = in.readInt();
        mSelfiePath = in.readString();
        mPendingShoutoutCount = in.readInt();
        mSelfieId = in.readLong();
        // Any nonzero byte reads as true, matching the 1 written for true.
        mLikeStatus = in.readByte() != 0;
        firebaseobjectid = in.readString();
        following = in.readInt();
        mUserName = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mFirstName);
        parcel.writeString(mLastName);
        parcel.writeString(mProfilePicPath);
        parcel.writeInt(mUserId);
        parcel.writeInt(mSelfieLikeCount);
        parcel.writeInt(mSelfieCount);
        parcel.writeInt(mShoutCount);
        parcel.writeInt(mMaxSelfieCount);
        parcel.writeString(mSelfiePath);
        parcel.writeInt(mPendingShoutoutCount);
        parcel.writeLong(mSelfieId);
        parcel.writeByte((byte) (mLikeStatus ? 1 : 0));
        parcel.writeString(firebaseobjectid);
        parcel.writeInt(following);
        parcel.writeString(mUserName);
    }
}

/*
 * Friend record that Android can pass between components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the seven fields in one fixed order, and CREATOR lets the platform
 * rebuild objects through that constructor. Equality and hashing use only the mobile number.
 */
package com.elvoria.messenger.core;

import android.os.Parcel;
import android.os.Parcelable;

public class Shoutout implements Parcelable {

    protected int userId;
    protected String firstName;
    protected String lastName;
    protected String mobileNo;
    protected String profilePicPath;
    /**
     * One of PENDING, FRIENDS or SENT, or null until set.
     */
    protected Shoutout.FriendStatus status;
    protected String firebaseObjectId;

    public Shoutout() {}

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getProfilePicPath() {
        return profilePicPath;
    }

    public void setProfilePicPath(String profilePicPath) {
        this.profilePicPath = profilePicPath;
    }

    public Shoutout.FriendStatus getStatus() {
        return status;
    }

    public void setStatus(Shoutout.FriendStatus status) {
        this.status = status;
    }

    /**
     * Only setter for this id; the value is still parcelled and printed by toString.
     */
    public void setFirebaseObjectId(String firebaseObjectId) {
        this.firebaseObjectId = firebaseObjectId;
    }


    @Override public String toString() {
        return "Shoutout{" +
            "mUserId=" + userId +
            ", mFirstName='" + firstName + '\'' +
            ", mLastName='" + lastName + '\'' +
            ", mMobileNo='" + mobileNo + '\'' +
            ", mProfilePicPath='" + profilePicPath + '\'' +
            ", mStatus=" + status +
            ", mFirebaseObjectId=" + firebaseObjectId +
            '}';
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Shoutout shoutout = (Shoutout) o;

        // Null-safe: two records that both lack a mobile number are equal.
        return mobileNo != null ? mobileNo.equals(shoutout.mobileNo) : shoutout.mobileNo == null;
    }

    @Override public int hashCode() {
        // Matches equals, with a null number hashing to 0.
        return mobileNo != null ? mobileNo.hashCode() : 0;
    }


    public enum FriendStatus {
        PENDING, FRIENDS, SENT
    }


    //region Parcelable implementations.

    protected Shoutout(Parcel in) {
        // Reads must follow writeToParcel's order exactly; moving or adding a field on one side
        // only shifts every later read.
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        mobileNo = in.readString();
        profilePicPath = in.readString();
        // readValue returns what writeValue stored, including null; the class loader lets it
        // resolve the enum.
        status = (Shoutout.FriendStatus) in.readValue(FriendStatus.class.getClassLoader());
        firebaseObjectId = in.readString();
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobileNo);
        dest.writeString(profilePicPath);
        // writeValue rather than writeString because status is an enum and may be null.
        dest.writeValue(status);
        dest.writeString(firebaseObjectId);
    }

    @Override public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Required by Parcelable; the platform calls createFromParcel to rebuild a Shoutout and
     * newArray to make arrays of them.
     */
    public static final Parcelable.Creator<Shoutout> CREATOR = new Parcelable.Creator<Shoutout>() {
        @Override public Shoutout createFromParcel(Parcel in) {
            return new Shoutout(in);
        }

        @Override public Shoutout[] newArray(int size) {
            return new Shoutout[size];
        }
    };
    //endregion
}

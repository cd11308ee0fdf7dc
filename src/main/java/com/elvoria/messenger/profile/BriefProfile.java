/*
 * Holds a contact's mobile number, first and last name and profile picture path as freely settable
 * fields, and treats two instances as the same contact when their mobile numbers match, whatever
 * their names or pictures.
 */
package com.elvoria.messenger.profile;

public class BriefProfile {
    private String mMobileNo;
    private String mFirstName;
    private String mLastName;
    private String mProfilePicPath;


    public String getMobileNo() {
        return mMobileNo;
    }

    public void setMobileNo(String mMobileNo) {
        this.mMobileNo = mMobileNo;
    }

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BriefProfile that = (BriefProfile) o;

        // Identity rests on the mobile number alone, and hashCode below hashes the same field, so
        // equal objects share a hash. The number must be set before comparing or hashing, since
        // calling equals on a null field throws NullPointerException.
        return mMobileNo.equals(that.mMobileNo);

    }

    @Override
    public int hashCode() {
        return mMobileNo.hashCode();
    }

    @Override
    public String toString() {
        return "BriefProfile{" +
                "mMobileNo='" + mMobileNo + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mProfilePicPath='" + mProfilePicPath + '\'' +
                '}';
    }
}

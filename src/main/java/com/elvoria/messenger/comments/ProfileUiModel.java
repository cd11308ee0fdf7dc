/*
 * Plain holder for a user's name, avatar reference and mobile number, used as one row of
 * LikeListAdapter, where the mobile number decides whether the friend badge is shown.
 */
package com.elvoria.messenger.comments;

public class ProfileUiModel {

    private String userName;
    private String profilePic;
    private long mobileNo;

    /**
     * Debug text listing all three fields; the name and picture are wrapped in single quotes and
     * print as null when unset.
     */
    @Override
    public String toString() {
        return "ProfileUIModel{" +
                "userName='" + userName + '\'' +
                ", profilePic='" + profilePic + '\'' +
                ", mobileNo=" + mobileNo +
                '}';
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

    public long getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(long mobileNo) {
        this.mobileNo = mobileNo;
    }
}

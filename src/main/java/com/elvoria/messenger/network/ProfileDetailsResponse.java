/*
 * Reply to the profile-details request, mapped into a UserProfile by getUserProfileFromResponse.
 */
package com.elvoria.messenger.network;

class ProfileDetailsResponse extends BaseResponse {
    /**
     * getProfileDetails treats a value of 0, when the inherited status is also set, as a server
     * error, not as a profile.
     */
    int users_id;
    String firstname;
    String lastname;
    String profilepicpath;
    int selfielikecount;
    int selfiecount;
    int shoutcount;
    int maxselfiecount;
    String selfiepath;
    int pendingshoutout;
    long fk_selfie_id;
    /**
     * Read as a flag: 1 means the viewer likes the selfie, and any other value means not.
     */
    int likestatus;
    /**
     * Neither this field nor username is copied into the UserProfile.
     */
    String firebaseobjectid;
    String username;
    int following;

    @Override
    public String toString() {
        return "ProfileDetailsResponse{" +
                "users_id=" + users_id +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", profilepicpath='" + profilepicpath + '\'' +
                ", selfielikecount=" + selfielikecount +
                ", selfiecount=" + selfiecount +
                ", shoutcount=" + shoutcount +
                ", maxselfiecount=" + maxselfiecount +
                ", selfiepath='" + selfiepath + '\'' +
                ", pendingshoutout=" + pendingshoutout +
                ", fk_selfie_id=" + fk_selfie_id +
                ", likestatus=" + likestatus +
                ", firebaseobjectid='" + firebaseobjectid + '\'' +
                ", username='" + username + '\'' +
                ", following='" + following + '\'' +
                "} " + super.toString();
    }
}

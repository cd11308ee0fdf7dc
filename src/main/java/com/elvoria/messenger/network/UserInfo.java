/*
 * Read-only user summary that Gson fills from the keys users_id, firstname, lastname and
 * profilepicpath. With no setters or constructor, the fields hold only what the parser wrote, or 0
 * and null for absent keys; @Expose only matters if the Gson instance excludes fields without it.
 */
package com.elvoria.messenger.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("users_id")
    @Expose
    private long usersId;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("profilepicpath")
    @Expose
    private String profilepicpath;

    public long getUsersId() {
        return usersId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getProfilepicpath() {
        return profilepicpath;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "usersId=" + usersId +
                ", firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", profilepicpath='" + profilepicpath + '\'' +
                '}';
    }
}

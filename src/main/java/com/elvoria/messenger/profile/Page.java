/*
 * A page record with names, ids, counts, picture paths, a creation date and admin and verified
 * flags, which can travel between screens in an Intent or Bundle as a Parcelable. writeToParcel
 * flattens the fields in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The no-argument constructor and the setters build one by hand.
 */
package com.elvoria.messenger.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class Page implements Parcelable {

    private String pageName;
    private int funPageId;
    private boolean verified;
    private String pageDescription;
    private String firstName;
    private String lastName;
    private int follows;
    private int following;
    private String coverPicPath;
    private int userId;
    private String userName;
    private String profilePicPath;
    private String createdDate;
    private int images;
    private boolean admin;

    /**
     * Empty page for filling through the setters; its fields start at null, 0 or false.
     */
    public Page() {
    }

    /**
     * Reads fields by position: the order must match writeToParcel field for field, as a Parcel
     * has no names, and reading an int where a string was written shifts every later field.
     */
    protected Page(Parcel in) {
        pageName = in.readString();
        funPageId = in.readInt();
        // Booleans travel as ints: writeToParcel writes 1 for true and 0 for false, and only 1
        // reads back as true.
        verified = in.readInt() == 1;
        pageDescription = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        follows = in.readInt();
        following = in.readInt();
        coverPicPath = in.readString();
        userId = in.readInt();
        userName = in.readString();
        profilePicPath = in.readString();
        createdDate = in.readString();
        images = in.readInt();
        admin = in.readInt() == 1;
    }

    /**
     * flags is ignored; the fields are written the same way whatever the caller passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageName);
        dest.writeInt(funPageId);
        dest.writeInt(verified ? 1 : 0);
        dest.writeString(pageDescription);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(follows);
        dest.writeInt(following);
        dest.writeString(coverPicPath);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(profilePicPath);
        dest.writeString(createdDate);
        dest.writeInt(images);
        dest.writeInt(admin ? 1 : 0);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild a Page from a parcel; newArray lets it
     * build typed arrays of pages.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getFunPageId() {
        return funPageId;
    }

    public void setFunPageId(int funPageId) {
        this.funPageId = funPageId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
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

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public String getCoverPicPath() {
        return coverPicPath;
    }

    public void setCoverPicPath(String coverPicPath) {
        this.coverPicPath = coverPicPath;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicPath() {
        return profilePicPath;
    }

    public void setProfilePicPath(String profilePicPath) {
        this.profilePicPath = profilePicPath;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

}

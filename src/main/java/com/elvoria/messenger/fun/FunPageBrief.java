/*
 * Summary of one fun page: its name, id, description, cover picture path, creation date, two
 * follow counts and two flags. It is held as plain fields with accessors and has no logic of its
 * own.
 */
package com.elvoria.messenger.fun;

public class FunPageBrief {

    private String pageName;
    /**
     * An int, the same type that PageItemsActivity reads for "page_id" and ManageAdminsActivity
     * uses for its page id.
     */
    private int funPageId;
    private String pageDescription;
    private String coverPicPath;
    /**
     * Held as text exactly as given; nothing here parses or formats it.
     */
    private String createdDate;
    private int follows;
    private int following;
    private int imagesCount;
    /**
     * Like verified, this is false until it is set, as boolean fields default.
     */
    private boolean admin;
    private boolean verified;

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

    public String getPageDescription() {
        return pageDescription;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }

    public String getCoverPicPath() {
        return coverPicPath;
    }

    public void setCoverPicPath(String coverPicPath) {
        this.coverPicPath = coverPicPath;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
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

    public void setImagesCount(int imagesCount) {
        this.imagesCount = imagesCount;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isVerified() {
        return verified;
    }

}

/*
 * Carries one feed entry as a mutable bean and moves it between screens as a Parcelable. The
 * Parcel constructor reads the eleven written fields in exactly the order and types that
 * writeToParcel writes them, with MetaData nested as its own Parcelable. funPageDetail and
 * funUserPageDetail are not in that sequence, so any unparcelled item returns null for both.
 * getThumbnailPath works only on the path it is given, using CommonUtil to tell images from other
 * types, and never reads or changes the thumbnail field.
 */
package com.elvoria.messenger.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvoria.messenger.util.CommonUtil;

import java.io.File;

/**
 * One fun media item: an image or video of a page, with its page; a header item carries the
 * page details (FunPageDetail) or a user's profile instead. The header details are not parcelled:
 * only media items travel between screens.
 */
public class FunItem implements Parcelable {

    private String pageName;
    private int follows;
    private String filePath;
    /**
     * Stored as received; getThumbnailPath derives its path independently and never reads this
     * field.
     */
    private String thumbnail;
    private int funPageMediaId;
    private int funPageId;
    private int shareCount;
    private String mediatype;
    /**
     * Written as a nested Parcelable, so MetaData must implement Parcelable itself.
     */
    private MetaData mediadata;
    private int funlanguageId;
    private int funcategoryId;
    private FunPageDetail funPageDetail;
    private OtherUserProfileDetails funUserPageDetail;

    /**
     * Empty constructor for filling by setters or reflection-based parsing; every field starts
     * null or 0.
     */
    public FunItem() {
    }

    /**
     * Adding a field means adding it at the same position here and in writeToParcel; a mismatch
     * shifts every later read onto the wrong bytes.
     */
    protected FunItem(Parcel in) {
        pageName = in.readString();
        follows = in.readInt();
        filePath = in.readString();
        thumbnail = in.readString();
        funPageMediaId = in.readInt();
        funPageId = in.readInt();
        shareCount = in.readInt();
        mediatype = in.readString();
        // MetaData's class loader is passed so the nested object can be rebuilt; a null written by
        // writeParcelable reads back as null.
        mediadata = in.readParcelable(MetaData.class.getClassLoader());
        funlanguageId = in.readInt();
        funcategoryId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString takes null, and readString gives it back as null, so unset strings survive
        // the trip.
        dest.writeString(pageName);
        dest.writeInt(follows);
        dest.writeString(filePath);
        dest.writeString(thumbnail);
        dest.writeInt(funPageMediaId);
        dest.writeInt(funPageId);
        dest.writeInt(shareCount);
        dest.writeString(mediatype);
        // flags are passed through so the nested MetaData sees the same write flags as this item.
        dest.writeParcelable(mediadata, flags);
        dest.writeInt(funlanguageId);
        dest.writeInt(funcategoryId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Creator<FunItem> CREATOR = new Creator<FunItem>() {
        @Override
        public FunItem createFromParcel(Parcel in) {
            return new FunItem(in);
        }

        @Override
        public FunItem[] newArray(int size) {
            return new FunItem[size];
        }
    };

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getFunPageMediaId() {
        return funPageMediaId;
    }

    public void setFunPageMediaId(int funPageMediaId) {
        this.funPageMediaId = funPageMediaId;
    }

    public int getFunPageId() {
        return funPageId;
    }

    public void setFunPageId(int funPageId) {
        this.funPageId = funPageId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public MetaData getMediadata() {
        return mediadata;
    }

    public void setMediadata(MetaData mediadata) {
        this.mediadata = mediadata;
    }

    public int getFunlanguageId() {
        return funlanguageId;
    }

    public void setFunlanguageId(int funlanguageId) {
        this.funlanguageId = funlanguageId;
    }

    public int getFuncategoryId() {
        return funcategoryId;
    }

    public void setFuncategoryId(int funcategoryId) {
        this.funcategoryId = funcategoryId;
    }

    public FunPageDetail getFunPageDetail() {
        return funPageDetail;
    }

    public void setFunPageDetail(FunPageDetail funPageDetail) {
        this.funPageDetail = funPageDetail;
    }

    public OtherUserProfileDetails getFunUserPageDetail() {
        return funUserPageDetail;
    }

    public void setFunUserPageDetail(OtherUserProfileDetails funUserPageDetail) {
        this.funUserPageDetail = funUserPageDetail;
    }

    /**
     * The thumbnail sits beside the file with "thumb_" before its name: an image keeps its name,
     * so a/b.jpg gives a/thumb_b.jpg; a video gets a .jpg thumbnail, so a/v.mp4 gives
     * a/thumb_v.mp4.jpg. A null or empty path, or an unknown type, gives an empty string.
     */
    public String getThumbnailPath(String filepath) {
        if (filepath == null || filepath.isEmpty()) {
            return "";
        }
        // CommonUtil decides the MIME type from the path; a null answer is treated as an unknown
        // type and ends here.
        String mimeType = CommonUtil.getInstance().getMimeType(filepath);
        if (mimeType == null) {
            return "";
        }
        // getName keeps the text after the last separator, so a bare b.jpg has an empty directory
        // part and gives thumb_b.jpg.
        String name = new File(filepath).getName();
        // Every MIME type not reported as an image, video or anything else, gets .jpg added.
        String thumbName = CommonUtil.getInstance().isImageMimeType(mimeType) ? "thumb_" + name : "thumb_" + name + ".jpg";
        // The directory part is cut by length: a/b.jpg (7 chars) minus b.jpg (5 chars) leaves the
        // first 2 chars, a/.
        return filepath.substring(0, filepath.length() - name.length()) + thumbName;
    }

    /**
     * Page header data for a header item; unlike FunItem it does not implement Parcelable, and its
     * booleans and numbers default to false and 0.
     */
    public static class FunPageDetail {

        /**
         * funPageID here and funPageId in FunItem are separate fields; nothing shown copies one
         * into the other.
         */
        private int funPageID;
        private boolean verified;
        private int follows;
        private int following;
        private int funcategoryId;
        private int funlanguageId;
        private String coverpicpath;
        private String pagedesc;
        private String pagename;
        private String firstname;
        private String lastname;
        private int fk_users_id;

        public int getFunPageID() {
            return funPageID;
        }

        public void setFunPageID(int funPageID) {
            this.funPageID = funPageID;
        }

        public boolean getVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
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

        public int getFuncategoryId() {
            return funcategoryId;
        }

        public void setFuncategoryId(int funcategoryId) {
            this.funcategoryId = funcategoryId;
        }

        public int getFunlanguageId() {
            return funlanguageId;
        }

        public void setFunlanguageId(int funlanguageId) {
            this.funlanguageId = funlanguageId;
        }

        public String getCoverpicpath() {
            return coverpicpath;
        }

        public void setCoverpicpath(String coverpicpath) {
            this.coverpicpath = coverpicpath;
        }

        public String getPagedesc() {
            return pagedesc;
        }

        public void setPagedesc(String pagedesc) {
            this.pagedesc = pagedesc;
        }

        public String getPagename() {
            return pagename;
        }

        public void setPagename(String pagename) {
            this.pagename = pagename;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public int getFk_users_id() {
            return fk_users_id;
        }

        public void setFk_users_id(int fk_users_id) {
            this.fk_users_id = fk_users_id;
        }

    }
}

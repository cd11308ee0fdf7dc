/*
 * Model of one in-app notification, filled through its setters and shown in the notifications
 * list. Besides plain accessors it offers two display helpers: getRelativeTime turns the updated
 * timestamp into a phrase relative to now, and getThumbPath derives the thumbnail file path for a
 * media path.
 */
package com.elvoria.messenger.notifications;

import android.text.format.DateUtils;

import com.elvoria.messenger.util.CommonUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Notification2 {
    private int notificationId;

    private String type;

    private long typeId;

    private String imagePath;

    private String content;

    private String createdDate;

    private String updatedDate;

    private boolean read;

    private int ownerId;

    private String extraData;

    /**
     * Parses updatedDate in yyyy-MM-dd HH:mm:ss form, then asks Android's DateUtils for a span
     * relative to the current time. A string that does not match the pattern prints a stack trace
     * and yields an empty string.
     */
    public String getRelativeTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The timestamp carries no zone, so it is read as GMT; reading it in the device zone would
        // shift the relative time by the zone offset.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = simpleDateFormat.parse(updatedDate);
            String relativeTimeString = DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
            // The match is on the exact English text, so in other languages the zero-minute phrase
            // is shown as DateUtils formats it.
            if (!relativeTimeString.isEmpty() && relativeTimeString.equals("0 minutes ago")) {
                // show "just now" instead of "0 minutes ago"
                relativeTimeString = "just now";
            }
            return relativeTimeString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setNotificationId(int mNotificationId) {
        this.notificationId = mNotificationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long mTypeId) {
        this.typeId = mTypeId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String mImagePath) {
        this.imagePath = mImagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public void setUpdatedDate(String mUpdatedDate) {
        this.updatedDate = mUpdatedDate;
    }

    public void setRead(boolean mRead) {
        this.read = mRead;
    }

    public void setOwnerId(int mOwnerId) {
        this.ownerId = mOwnerId;
    }

    @Override
    public String toString() {
        return "Notification{" +
                "mNotificationId=" + notificationId +
                ", mType='" + type + '\'' +
                ", mTypeId=" + typeId +
                ", mImagePath='" + imagePath + '\'' +
                ", mContent='" + content + '\'' +
                ", mCreatedDate='" + createdDate + '\'' +
                ", mUpdatedDate='" + updatedDate + '\'' +
                ", mRead=" + read +
                ", mOwnerId=" + ownerId +
                '}';
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }


    /**
     * Builds the thumbnail path by putting thumb_ before the file name; images keep their
     * extension, other types get .jpg appended, so /media/clip.mp4 becomes
     * /media/thumb_clip.mp4.jpg while /media/pic.png becomes /media/thumb_pic.png. A null or empty
     * path, or one whose MIME type comes back null, gives an empty string.
     */
    public String getThumbPath(String path) {

        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            String mimeType = CommonUtil.getInstance().getMimeType(path);
            if (mimeType == null) return "";
            if (CommonUtil.getInstance().isImageMimeType(mimeType)) {
                return path.replace(f.getName(), "thumb_" + f.getName());
            }
            return path.replace(f.getName(), "thumb_" + f.getName() + ".jpg");
        }
        return "";
    }



}

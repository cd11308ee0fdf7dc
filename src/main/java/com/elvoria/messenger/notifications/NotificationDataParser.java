/*
 * Reads the extras of an incoming push notification and classifies it into a numeric type, with a
 * flag telling whether it points at something to open and the id needed to open it. parse checks
 * the keys in a fixed order and the first present key decides, so callers call parse first and
 * then read the getters. Fields are not reset between calls, so reusing one parser can leave ids
 * from an earlier bundle in place.
 */
package com.elvoria.messenger.notifications;

import android.os.Bundle;

import com.elvoria.messenger.session.UserSession;

public class NotificationDataParser {
    private final static String TAG = "c";
    private String usersId;
    private String additionalParam;
    private String selfieCommentId;
    private String funCommentId;
    private boolean isSelfMode = false;
    private String funPageId;
    private int type;
    private boolean hasTarget = false;

    /**
     * A null bundle leaves every field as it was. For example, a bundle carrying both
     * additionalParam and usersId is type 1, since additionalParam is checked first.
     */
    public void parse(Bundle mBundle) {
        if (mBundle != null) {
            if (mBundle.getString("additionalParam") != null) {
                additionalParam = (mBundle.getString("additionalParam"));
                hasTarget = true;
                type = 1;
                // Type 1 also copies the session's multiuser chat flag into isSelfMode.
                isSelfMode = UserSession.getInstance().isNotificationChatMultiuser();

            } else if (mBundle.getString("usersId") != null) {
                type = 2;
                usersId = mBundle.getString("usersId");
                hasTarget = true;
            } else if (mBundle.getString("pic_url") != null) {
                hasTarget = true;
                // For a selfie picture the message extra must be present, since contains is called
                // on it; a top selfie message gives type 7, otherwise type 3. A pic_url naming
                // neither selfie nor funpages sets hasTarget but leaves type unchanged.
                if (mBundle.getString("pic_url").contains("selfie")) {
                    if (mBundle.getString("message").contains("top selfie")) {
                        type = 7;
                    } else {
                        type = 3;
                    }
                } else if (mBundle.getString("pic_url").contains("funpages")) {
                    type = 4;
                }
            } else if (mBundle.getString("funpic_url") != null) {
                hasTarget = true;
                type = 4;
            } else if (mBundle.getString("funPageId") != null) {
                hasTarget = true;
                type = 5;
                funPageId = mBundle.getString("funPageId");
            } else if (mBundle.getString("selfieCommentMediaId") != null) {
                hasTarget = true;
                type = 6;
                selfieCommentId = mBundle.getString("selfieCommentMediaId");
            } else if (mBundle.getString("selfieCommentId") != null) {
                hasTarget = true;
                type = 6;
                selfieCommentId = mBundle.getString("selfieCommentId");
            } else if (mBundle.getString("funCommentMediaId") != null) {
                hasTarget = true;
                type = 9;
                funCommentId = mBundle.getString("funCommentMediaId");
            } else if (mBundle.getString("funCommentId") != null) {
                hasTarget = true;
                type = 11;
                funCommentId = mBundle.getString("funCommentId");
            }else if (mBundle.getString("selfie_pic_url") != null) {
                hasTarget = true;
                type = 12;
            } else {
                hasTarget = false;
                type = 10;
            }
        }
    }

    public String getAdditionalParam() {
        return additionalParam;
    }

    public boolean isSelfMode() {
        return isSelfMode;
    }

    public void setSelfMode(boolean mSelfMode) {
        this.isSelfMode = mSelfMode;
    }

    public String getFunPageId() {
        return funPageId;
    }

    public int getType() {
        return type;
    }

    public boolean hasTarget() {
        return hasTarget;
    }

    public void setHasTarget(boolean mHasTarget) {
        this.hasTarget = mHasTarget;
    }

    public String getSelfieCommentId() {
        return selfieCommentId;
    }

    public String getFunCommentId() {
        return funCommentId;
    }
}

package com.elvoria.messenger;

import com.elvoria.messenger.core.AppPreferences;

/**
 * The session preferences (session.UserSession, set up by MessengerApp) under the names profile
 * and chat code read them by: the locally picked picture's URI, the server picture path and the
 * Firebase object id.
 */
public class SessionHelper {

    private static final SessionHelper instance = new SessionHelper();

    private SessionHelper() {
    }

    public static SessionHelper getInstance() {
        return instance;
    }

    public String getProfileImagePath() {
        return AppPreferences.getInstance().getProfilePic();
    }

    public String getProfilePicPath() {
        return AppPreferences.getInstance().getProfilePic();
    }

    public void setLocalPicUri(String uri) {
        AppPreferences.getInstance().setProfilePic(uri);
    }

    public void setProfilePicPath(String path) {
        AppPreferences.getInstance().setUserProfilePicPath(path);
    }

    public String getFirebaseObjectId() {
        return AppPreferences.getInstance().getFirebaseObjectId();
    }
}

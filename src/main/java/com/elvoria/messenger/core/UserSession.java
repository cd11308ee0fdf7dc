/*
 * Static read-through cache over AppPreferences for the current user's values. AppPreferences must
 * be constructed first, or getInstance() is null and each getter throws. An empty stored value
 * counts as uncached, so it is re-read on every call until it becomes non-empty.
 */
package com.elvoria.messenger.core;

public class UserSession {
    /**
     * Holds the with-country-code number, not the plain one.
     */
    private static String cachedMobileNumber;
    private static String cachedFirebaseObjectId;
    private static String cachedFirstName;
    private static String cachedFullName;
    private static String cachedProfilePicPath;
    private static String unusedCache;

    private static String cachedUuid;

    public static String getMobileNumber(){
        if (cachedMobileNumber == null || cachedMobileNumber.equals("")){
            cachedMobileNumber = AppPreferences.getInstance().getMobileNoWithCountryCode();
        }
        return cachedMobileNumber;
    }

    public static String getFirebaseObjectId(){
        if (cachedFirebaseObjectId == null || cachedFirebaseObjectId.equals("")){
            cachedFirebaseObjectId = AppPreferences.getInstance().getFirebaseObjectId();
        }
        return cachedFirebaseObjectId;
    }

    public static String getUuid(){
        if (cachedUuid == null || cachedUuid.equals("")){
            cachedUuid = AppPreferences.getInstance().getUuid();
        }
        return cachedUuid;
    }

    public static String getFirstName(){
        // First and full names skip the cache and read preferences on every call, so edits show up
        // at once.
        cachedFirstName = AppPreferences.getInstance().getUserFirstName();
        return cachedFirstName;
    }

    public static String getFullName(){
        // With both names empty this returns a single space.
        cachedFullName = AppPreferences.getInstance().getUserFirstName() + " " + AppPreferences.getInstance().getUserLastName();
        return cachedFullName;
    }

    public static String getProfilePicPath(){
        if (cachedProfilePicPath == null || cachedProfilePicPath.equals("")){
            cachedProfilePicPath = AppPreferences.getInstance().getUserProfilePicPath();
        }
        return cachedProfilePicPath;
    }

    //Clears session cache
    public static void clearCache(){
        // Nulling the fields makes the next getter calls reload from AppPreferences.
        cachedMobileNumber = null;
        cachedUuid = null;
        cachedFirstName = null;
        cachedFullName = null;
        cachedProfilePicPath = null;
        unusedCache = null;
        cachedFirebaseObjectId = null;
    }
}

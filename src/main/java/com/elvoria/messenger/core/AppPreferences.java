/*
 * Typed getters and setters over two private SharedPreferences files: "global_preferences" for
 * profile, login, language and request-rate values, and "firebase_preference" for the Firebase
 * token alone. The constructor fills the static fields and registers itself as the instance, so it
 * must run once before getInstance() returns anything but null. A later construction replaces both
 * handles and the instance. Each setter writes with apply(), which updates memory at once and
 * saves to disk in the background. Each getter falls back to "", false or 0 when its key is
 * absent.
 */
package com.elvoria.messenger.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences {
    /**
     * Last constructed object; null until the constructor has run.
     */
    protected static AppPreferences instance;
    /**
     * Static so every instance and every getInstance() caller share the same handles, which are
     * reassigned on each construction.
     */
    protected static SharedPreferences globalPrefs;
    protected static SharedPreferences firebasePrefs;

    public AppPreferences(Context context) {
        globalPrefs = context.getSharedPreferences("global_preferences", Context.MODE_PRIVATE);
        firebasePrefs = context.getSharedPreferences("firebase_preference", Context.MODE_PRIVATE);
        instance = this;
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Clears only global_preferences, so the token kept in firebase_preference survives this call.
     */
    public void clearAll(){
        globalPrefs.edit().clear().apply();
    }

    public void setProfilePic(String pic) {
        globalPrefs.edit().putString("profile_pic", pic).apply();
    }

    public String getProfilePic() {
        return globalPrefs.getString("profile_pic", "");
    }

    public void setLoggedIn(boolean value) {
        globalPrefs.edit().putBoolean("logged_in", value).apply();
    }

    public boolean isLoggedIn() {
        return globalPrefs.getBoolean("logged_in", false);
    }

    /**
     * Stored apart from the country-code form; UserSession reads the with-country-code key, not
     * this one.
     */
    public void setMobileNo(String mobileNo) {
        globalPrefs.edit().putString("mobile_no", mobileNo).apply();
    }

    public String getMobileNo() {
        return globalPrefs.getString("mobile_no", "");
    }

    public String getMobileNoWithCountryCode() {
        return globalPrefs.getString("mobile_no_with_country_code", "");
    }

    public void setMobileNoWithCountryCode(String mobileNoWithCountryCode) {
        globalPrefs.edit().putString("mobile_no_with_country_code", mobileNoWithCountryCode).apply();
    }

    public String getMobileCountryCode() {
        return globalPrefs.getString("mobile_country_code", "");
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        globalPrefs.edit().putString("mobile_country_code", mobileCountryCode).apply();
    }

    public boolean isProfileCreated() {
        return globalPrefs.getBoolean("profile_created", false);
    }

    public void setProfileCreated(boolean created) {
        globalPrefs.edit().putBoolean("profile_created", created).apply();
    }

    public void setUuid(String uuid) {
        globalPrefs.edit().putString("uuid", uuid).apply();
    }

    public String getUuid() {
        return globalPrefs.getString("uuid", "");
    }

    public void setUserFirstName(String userFirstName) {
        globalPrefs.edit().putString("user_first_name", userFirstName).apply();
    }

    public String getUserFirstName() {
        return globalPrefs.getString("user_first_name", "");
    }

    public void setUserLastName(String userLastName) {
        globalPrefs.edit().putString("user_last_name", userLastName).apply();
    }

    public String getUserLastName() {
        return globalPrefs.getString("user_last_name", "");
    }

    public void setUserProfilePicPath(String userProfilePicPath) {
        globalPrefs.edit().putString("user_profile_pic_path", userProfilePicPath).apply();
    }

    public String getUserProfilePicPath() {
        return globalPrefs.getString("user_profile_pic_path", "");
    }

    public void setFirebaseObjectId(String firebaseObjectId) {
        globalPrefs.edit().putString("firebase_object_id", firebaseObjectId).apply();
    }

    public String getFirebaseObjectId() {
        return globalPrefs.getString("firebase_object_id", "");
    }



    /**
     * Kept in firebase_preference, the one file clearAll() does not touch.
     */
    public void setFirebaseTokenId(String firebaseTokenId) {
        firebasePrefs.edit().putString("firebase_token_id", firebaseTokenId).apply();
    }

    public String getFirebaseTokenId(){
        return firebasePrefs.getString("firebase_token_id", "");
    }

    public void setNotificationChatMultiuser(boolean value){
        globalPrefs.edit().putBoolean("notification_chat_multiuser", value).apply();
    }

    public boolean isNotificationChatMultiuser(){
        return globalPrefs.getBoolean("notification_chat_multiuser", false);
    }

    /**
     * Returns false until setFirstTime has stored a value.
     */
    public boolean isFirstTime() {
        return globalPrefs.getBoolean("first_time", false);
    }

    public void setFirstTime(boolean firstTime) {
        globalPrefs.edit().putBoolean("first_time", firstTime).apply();
    }

    /**
     * Stores a copy, so later changes to the caller's set do not reach the editor.
     */
    public void setSelectedLanguages(Set<String> languages){
        globalPrefs.edit().putStringSet("selected_languages", new HashSet<>(languages)).apply();
    }

    public Set<String> getSelectedLanguages(){
        // Returns a fresh copy, or an empty set when the key is absent, so callers may change it
        // without touching the set SharedPreferences holds.
        return new HashSet<>(globalPrefs.getStringSet("selected_languages", new HashSet<String>()));
    }

    public void setBgFilterWarningCount(int count){
        globalPrefs.edit().putInt("bg_filter_warning_count", count).apply();
    }

    public int getBgFilterWarningCount(){
        return globalPrefs.getInt("bg_filter_warning_count", 0);
    }

    /**
     * Stored as a long and read back as 0 until first set.
     */
    public void setPopularFunRequestTime(long millis){
        globalPrefs.edit().putLong("popular_fun_request_time", millis).apply();
    }

    public long getPopularFunRequestTime(){
        return globalPrefs.getLong("popular_fun_request_time", 0);
    }

    public void setPopularRequestRate(int rate){
        globalPrefs.edit().putInt("popular_request_rate", rate).apply();
    }

    public int getPopularRequestRate(){
        return globalPrefs.getInt("popular_request_rate", 0);
    }

    /**
     * Like the other popular-request values, this reads as 0 when never written.
     */
    public void setPopularRequestDuration(long duration){
        globalPrefs.edit().putLong("popular_request_duration", duration).apply();
    }

    public long getPopularRequestDuration(){
        return globalPrefs.getLong("popular_request_duration", 0);
    }
}

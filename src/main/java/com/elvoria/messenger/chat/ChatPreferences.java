/*
 * Stores chat settings as strings in the private "chat_preferences" file. The constructor saves
 * both the file and itself in static fields, so `getInstance` returns null until one is
 * constructed, and the latest construction replaces both fields.
 */
package com.elvoria.messenger.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ChatPreferences {
    private static SharedPreferences preferences;
    private static ChatPreferences instance;

    public ChatPreferences(Context context) {
        preferences = context.getSharedPreferences("chat_preferences", Context.MODE_PRIVATE);
        instance = this;
    }

    public static ChatPreferences getInstance(){
        return instance;
    }

    public void putPreference(String key, String value) {
        // Empty or null keys are ignored. `apply` writes asynchronously.
        if (!TextUtils.isEmpty(key)) {
            preferences.edit().putString(key, value).apply();
        }
    }
    public String getPreference(String key) {
        if (!TextUtils.isEmpty(key)) {
            // A missing key gives an empty string, the same as an empty key.
            return preferences.getString(key, "");
        }
        return "";
    }
}

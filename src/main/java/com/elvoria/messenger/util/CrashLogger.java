package com.elvoria.messenger.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Sends handled faults to the crash reports, and messages to the log.
 */
public class CrashLogger {

    public static void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public static void logMessage(String tag, String message) {
        Log.w(tag, message);
    }
}

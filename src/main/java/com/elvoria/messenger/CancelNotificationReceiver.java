/*
 * Clears the notification data kept in the private "NotificationData" preferences, either alone or
 * together with cancelling every notification this app has posted. When its broadcast arrives, the
 * receiver only clears the data.
 */
package com.elvoria.messenger;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class CancelNotificationReceiver extends BroadcastReceiver {

    public static void clearNotificationData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("NotificationData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Wipes the stored data first, then removes every shown notification; if the manager is null,
     * only the cancel step is skipped.
     */
    public static void cancelAllNotifications(Context context) {
        clearNotificationData(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        clearNotificationData(context);
    }
}

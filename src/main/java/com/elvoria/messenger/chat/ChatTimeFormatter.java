/*
 * Formats a millisecond timestamp for chat display: times from today read as "Today, " plus the
 * 12-hour time, anything else shows month, day and year before the time.
 */
package com.elvoria.messenger.chat;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ChatTimeFormatter {

    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("MMM dd yyyy, hh:mm aa", Locale.getDefault());
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());

    static String formatChatTime(long timestamp) {
        // Both formats use the device locale captured when the class loads.
        if (DateUtils.isToday(timestamp))
            return "Today, " + timeFormat.format(new Date(timestamp));

        return fullDateFormat.format(new Date(timestamp));
    }
}

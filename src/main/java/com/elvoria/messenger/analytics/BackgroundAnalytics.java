/*
 * Reports a chosen background by name as a "Background selected" analytics event.
 */
package com.elvoria.messenger.analytics;

public class BackgroundAnalytics {
    public static void logBackgroundSelected(String backgroundName) {
        AnalyticsLogger.logEventWithAttribute(
                "Background selected", "name", backgroundName);
    }
}

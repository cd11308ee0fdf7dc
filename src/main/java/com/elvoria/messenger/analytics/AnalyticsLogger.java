/*
 * Thin static wrappers that send named custom events, with optional string attributes, to
 * Crashlytics Answers.
 */
package com.elvoria.messenger.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

public class AnalyticsLogger {
    /**
     * Copies each map entry into the event as a custom attribute before logging; an empty map logs
     * the bare event name.
     */
    public static void logEvent(String eventName, Map<String, String> customAttributes) {

        CustomEvent answerEvent = new CustomEvent(eventName);

        for (Map.Entry<String, String> entry : customAttributes.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            answerEvent.putCustomAttribute(key, value);
        }

        Answers.getInstance().logCustom(answerEvent);
    }

    /**
     * Single-attribute shortcut that builds and logs the event in one chained call.
     */
    public static void logEventWithAttribute(String eventName, String attributeName, String attributeValue) {
        Answers.getInstance().logCustom(
                new CustomEvent(eventName)
                        .putCustomAttribute(attributeName, attributeValue));
    }

    public static void logEvent(String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }
}

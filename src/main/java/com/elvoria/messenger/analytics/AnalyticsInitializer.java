package com.elvoria.messenger.analytics;

import android.app.Application;

import com.appsflyer.g;
import com.appsflyer.i;

import java.util.Map;

public class AnalyticsInitializer {
    private static final String TAG = "b";
    private static final String devKey = "YOUR_APPSFLYER_DEV_KEY";

    public AnalyticsInitializer() {

    }

    public void initialize(Application application) {
        // Every callback body is empty, so nothing reported through this listener is handled.
        g conversionDataListener = new g() {
            @Override
            public void b(Map<String, String> conversionData) {
            }

            @Override
            public void b(String errorMsg) {
            }

            @Override
            public void a(Map<String, String> conversionData) {
            }

            @Override
            public void a(String errorMsg) {
            }
        };

        // Called with the key and listener before the call taking the Application.
        i.c().a(devKey, conversionDataListener, application.getApplicationContext());
        i.c().a(application);
    }
}

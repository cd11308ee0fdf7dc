/*
 * Starts AppsFlyer attribution tracking for the app. initialize builds a conversion listener whose
 * four callbacks are empty, so conversion and attribution results arrive but are dropped. It then
 * initializes the AppsFlyer singleton with the dev key, that listener and the application context.
 */
package com.elvoria.messenger.analytics;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AnalyticsInitializer {
    private static final String TAG = "b";
    private static final String devKey = "YOUR_APPSFLYER_DEV_KEY";

    public AnalyticsInitializer() {

    }

    public void initialize(Application application) {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            }

            @Override
            public void onInstallConversionFailure(String errorMsg) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMsg) {
            }
        };

        AppsFlyerLib.getInstance().init(devKey, conversionDataListener, application.getApplicationContext());
        // init must run on the singleton before startTracking, which begins tracking for this
        // application.
        AppsFlyerLib.getInstance().startTracking(application);
    }
}

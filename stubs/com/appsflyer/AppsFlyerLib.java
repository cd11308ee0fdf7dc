// Stand-in for AppsFlyer (an ad-attribution service, not served): it sends nothing; events go to the log.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        // The listener is stored but never called in this stub, while the real library passes it
        // install conversion data.
        this.listener = listener;
        return this;
    }

    public void startTracking(Application application) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
    }
}

/*
 * Reports a profile-created event to AppsFlyer as fa_profile_created, with no event values,
 * through the context passed to the constructor.
 */
package com.elvoria.messenger.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class ProfileEventTracker {
    private Context context;
    public ProfileEventTracker(Context context) {
        this.context = context;
    }

    public void logProfileCreated() {
        AppsFlyerLib.getInstance().trackEvent(context, "fa_profile_created", null);
    }
}

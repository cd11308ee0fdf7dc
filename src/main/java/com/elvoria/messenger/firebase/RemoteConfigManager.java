/*
 * Keeps two app-wide settings, the invite URL and the report email, in static fields that start at
 * compiled-in values and are refreshed from Firebase Remote Config. init must run first: it
 * installs the settings and the XML defaults. fetch then copies the active values at once and
 * updates them again when a network fetch succeeds.
 */
package com.elvoria.messenger.firebase;

import android.app.Activity;

import com.elvoria.messenger.R;

public class RemoteConfigManager
{
    public static String sInviteUrl = "https://www.chatservice.example/dl/";
    public static String sReportEmail = "report@chatservice.example";
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Scopes the fetch listener to this activity, so the listener is dropped if the activity stops
     * before the fetch completes.
     */
    private Activity mActivity;

    public RemoteConfigManager(final Activity activity)
    {
        this.mActivity = activity;
    }

    public void init()
    {
        mFirebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        fetch();
    }


    private void fetch()
    {
        // Reads before fetching, so the fields hold the defaults or earlier activated values even
        // if the fetch never returns.
        sInviteUrl = mFirebaseRemoteConfig.getString("invite_url");
        sReportEmail = mFirebaseRemoteConfig.getString("report_email");

        // cached parameter values older than cacheExpiration seconds are fetched again
        long cacheExpiration = 3600; // 1 hour in seconds.

        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // Not reached through init, which turns developer mode off, so fetches reuse results
            // cached for up to 3600 seconds.
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(mActivity, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task)
                    {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();

                            sInviteUrl = mFirebaseRemoteConfig.getString("invite_url");
                            sReportEmail = mFirebaseRemoteConfig.getString("report_email");
                        }
                    }
                });
    }
}

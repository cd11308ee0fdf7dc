package com.elvoria.messenger.firebase;

import android.app.Activity;

import com.elvoria.messenger.R;

public class RemoteConfigManager
{
    public static String sInviteUrl = "https://www.chatservice.example/dl/";
    public static String sReportEmail = "report@chatservice.example";
    private com.google.firebase.b.a_2 mFirebaseRemoteConfig;

    private Activity mActivity;

    public RemoteConfigManager(final Activity activity)
    {
        this.mActivity = activity;
    }

    public void init()
    {
        mFirebaseRemoteConfig = com.google.firebase.b.a_2.a();
        com.google.firebase.b.f configSettings = new com.google.firebase.b.f.a_2()
                .a(false)
                .a();
        mFirebaseRemoteConfig.a(configSettings);
        mFirebaseRemoteConfig.a(R.xml.remote_config_defaults);

        fetch();
    }


    private void fetch()
    {
        sInviteUrl = mFirebaseRemoteConfig.a("invite_url");
        sReportEmail = mFirebaseRemoteConfig.a("report_email");

        // cached parameter values older than cacheExpiration seconds are fetched again
        long cacheExpiration = 3600; // 1 hour in seconds.

        // If developer mode is enabled reduce cacheExpiration to 0 so that each fetch goes to the
        // server.
        if (mFirebaseRemoteConfig.c().a().a()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.a(cacheExpiration)
                .a(mActivity, new com.google.android.gms.b.a_2<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.b.e_2<Void> task)
                    {
                        if (task.b()) {
                            mFirebaseRemoteConfig.b();

                            sInviteUrl = mFirebaseRemoteConfig.a("invite_url");
                            sReportEmail = mFirebaseRemoteConfig.a("report_email");
                        }
                    }
                });
    }
}

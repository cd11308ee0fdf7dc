/*
 * Shows one selfie by hosting SelfieSlideShowFragment2 with the intent's selfie_id. The id is read
 * as a long, with 0 when the extra is absent.
 */
package com.elvoria.messenger.selfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvoria.messenger.R;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SelfieNotificationActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.selfie.SelfieNotificationActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_notification);


        // The fragment is built on every create but added only on a fresh start. After recreation
        // the restored fragment is used and this instance is dropped.
        SelfieSlideShowFragment2 fragment = SelfieSlideShowFragment2.newInstance(getIntent().getLongExtra("selfie_id", 0));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_selfie_notification, fragment).commit();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.selfie.SelfieNotificationActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.selfie.SelfieNotificationActivity");
        super.onStart();
    }
}

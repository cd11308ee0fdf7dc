/*
 * Screen that hosts a one-column NotificationsFragment under a toolbar with an Up arrow,
 * forwarding the IS_FROM_PAGE extra so the fragment loads page notifications instead of the user's
 * own. The AppStartTrace calls record when onCreate, onStart and onResume begin, for Firebase
 * Performance start-up traces.
 */
package com.elvoria.messenger.notifications;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.NotificationsBinding2;
import com.google.firebase.perf.metrics.AppStartTrace;

public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each trace mark is taken before the matching super call.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.notifications.NotificationsActivity");
        super.onCreate(savedInstanceState);
        boolean isPage = getIntent().getBooleanExtra("IS_FROM_PAGE", false);
        NotificationsBinding2 activityNotificationsBinding = DataBindingUtil
                .setContentView(this, R.layout.activity_notifications);
        setSupportActionBar((Toolbar) activityNotificationsBinding.getRoot().findViewById(R.id.toolbar));
        setTitle("Notifications");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_notifications_activity,
                    NotificationsFragment.newInstance(1, isPage)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.notifications.NotificationsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.notifications.NotificationsActivity");
        super.onStart();
    }
}

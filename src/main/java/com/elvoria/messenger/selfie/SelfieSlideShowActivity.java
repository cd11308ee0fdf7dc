/*
 * Shows the selfie slide show full screen. It adds SelfieSlideShowFragment with the intent's
 * position (0 if absent), account_type and mobile_no, and keeps the status and navigation bars
 * hidden.
 */
package com.elvoria.messenger.selfie;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SelfieSlideShowActivity extends BaseActivity implements SelfieSlideShowFragment.SlideShowListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.selfie.SelfieSlideShowActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_slide_show);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        hideSystemUi();

        setTitle("Selfies");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Added only on a fresh start, since a recreated FragmentManager brings the fragment back
        // itself.
        if (savedInstanceState == null) {
            SelfieSlideShowFragment fragment = SelfieSlideShowFragment.newInstance(getIntent().getIntExtra("position", 0),
                    getIntent().getStringExtra("account_type"), getIntent().getStringExtra("mobile_no"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_selfie_slide_show_activity, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up acts as back, and super still receives the item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever the window regains focus, because another window such as a dialog or
        // the notification shade can bring the bars back.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        // Hides the status and navigation bars in sticky immersive mode
        View root = getWindow().getDecorView();
        // The LAYOUT flags lay the content out as if the bars were gone, so it doesn't shift when
        // they appear. IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these
        // flags.
        root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.selfie.SelfieSlideShowActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.selfie.SelfieSlideShowActivity");
        super.onStart();
    }
}

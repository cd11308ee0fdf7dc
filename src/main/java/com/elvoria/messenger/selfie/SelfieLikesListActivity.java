/*
 * Hosts SelfieLikesListFragment under a toolbar. The title shows whether the likes belong to a fun
 * page item or a selfie. The launching intent's selfie_id and funpagesmedia_id extras go to the
 * fragment unchanged, and either may be null if the caller left it out.
 */
package com.elvoria.messenger.selfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elvoria.messenger.R;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SelfieLikesListActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The class name is given to Firebase Performance as a literal, so a rename must update it
        // here and in onResume and onStart.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.selfie.SelfieLikesListActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_likes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Boolean to check if this view is accessed from Fun likes count or Selfie count
        boolean isForFun = getIntent().getBooleanExtra("IS_FROM_FUN",false);
        setTitle(isForFun ? "Fun likes" : "Selfie likes");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the FragmentManager restores the fragment itself, so it is added only
        // on a fresh start to avoid a second copy.
        if (savedInstanceState == null) {
            SelfieLikesListFragment likesFragment = SelfieLikesListFragment.newInstance(
                    getIntent().getStringExtra("selfie_id"),
                    getIntent().getStringExtra("funpagesmedia_id"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_selfie_likes_list, likesFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as back, and the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.selfie.SelfieLikesListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.selfie.SelfieLikesListActivity");
        super.onStart();
    }
}

/*
 * Hosts UserSelfieGridFragment. The per-user factory is used when the intent carries a non-zero
 * user_id, and the general one otherwise. A toolbar titled Selfies is shown unless the account
 * type is friend.
 */
package com.elvoria.messenger.selfie;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SelfiesGridBinding;
import com.google.firebase.perf.metrics.AppStartTrace;

public class SelfiesActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.selfie.SelfiesActivity");
        super.onCreate(savedInstanceState);
        SelfiesGridBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_selfies);
        // The shared slide show flag is reset each time this screen is created, before the grid
        // fragment is made.
        SelfieSlideShowState.returningFromSlideShow = false;
        String mMobileNo = getIntent().getStringExtra("mobile_no");
        String accountType = getIntent().getStringExtra("account_type");
        int userId = getIntent().getIntExtra("user_id", 0);
        UserSelfieGridFragment fragment;
        // user_id defaults to 0, so 0 selects newInstance with only the number and the account
        // type.
        if (userId != 0)
            fragment = UserSelfieGridFragment.newInstanceForUser(mMobileNo, userId, accountType);
        else
            fragment = UserSelfieGridFragment.newInstance(mMobileNo, accountType);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_selfies_grid_activity, fragment).commit();
        }

        // account_type must be present, because equals is called on it and a missing extra throws
        // here. For friend the toolbar is hidden and no action bar is set, so no up arrow appears.
        if (accountType.equals("friend"))
            binding.getRoot().findViewById(R.id.toolbar).setVisibility(View.GONE);
        else {

            Toolbar toolbar = (Toolbar) binding.getRoot().findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            setTitle(getString(R.string.selfies));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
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
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.selfie.SelfiesActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.selfie.SelfiesActivity");
        super.onStart();
    }
}

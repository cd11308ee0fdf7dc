package com.elvoria.messenger.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvoria.messenger.R;

/**
 * Shows a user's profile: hosts ShoutOutsFragment for the profile type and number that
 * ProfileLauncher puts in the extras.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_profile_activity, ShoutOutsFragment.newInstance(
                            getIntent().getStringExtra(ProfileLauncher.EXTRA_PROFILE_TYPE),
                            getIntent().getStringExtra(ProfileLauncher.EXTRA_OTHER_NO)))
                    .commit();
        }
    }
}

/*
 * Inflates the options layout with data binding and places ProfileOptionsFragment, built from the
 * parcelable profile extra, in its container.
 */
package com.elvoria.messenger.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ProfileOptionsBinding;

/**
 * Settings screen: hosts ProfileOptionsFragment with the "profile_details" extra, which may be
 * null (the fragment then fetches the profile).
 */
public class ProfileOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileOptionsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_options);
        // A recreated activity gets its fragment back from the fragment manager, so it is added
        // only on the first creation.
        if (savedInstanceState == null) {
            // getParcelableExtra gives null when the extra is absent, and that null goes on to
            // newInstance unchanged.
            UserProfile profile = getIntent().getParcelableExtra("profile_details");
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.flProfileOptionsActivity.getId(), ProfileOptionsFragment.newInstance(profile))
                    .commit();
        }
    }
}

package com.elvoria.messenger.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elvoria.messenger.R;

/**
 * Friends and friend requests: hosts ShoutOutsFragment2. "is_from_selfie_search" (set by the
 * selfie search) is the fragment's selfie mode, "is_from_selfie_slide_show" its slide-show mode.
 */
public class ShoutOutsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shout_outs_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.friends);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_shout_outs_list_activity, ShoutOutsFragment2.newInstance(
                            getIntent().getBooleanExtra("is_from_selfie_search", false),
                            getIntent().getBooleanExtra("is_from_selfie_slide_show", false)))
                    .commit();
        }
    }
}

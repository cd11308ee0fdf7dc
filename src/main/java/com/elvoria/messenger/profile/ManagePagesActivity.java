/*
 * Sets the manage-pages layout with its toolbar and title, then places the fragment in the
 * binding's container.
 */
package com.elvoria.messenger.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ManagePagesBinding2;

/**
 * Hosts ManagePagesFragment; the "page" extra ("owned_page" for owned pages only) becomes the
 * fragment's page type.
 */
public class ManagePagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagePagesBinding2 binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_pages);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.manage_pages);
        // After recreation the fragment manager restores the fragment itself; replacing it again
        // would swap it for a fresh one and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.pagesContainer.getId(), ManagePagesFragment.newInstance(getIntent().getStringExtra("page")))
                    .commit();
        }
    }
}

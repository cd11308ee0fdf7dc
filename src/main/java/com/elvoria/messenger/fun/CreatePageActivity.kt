/*
 * Hosts CreatePageFragment in a screen with a toolbar and an up arrow, and forwards the launching
 * intent's extras to that fragment. Each of onCreate, onStart and onResume reports its timing to
 * AppStartTrace before calling super.
 */
package com.elvoria.messenger.`fun`

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.MenuItem
import com.elvoria.messenger.BaseActivity
import com.elvoria.messenger.R
import com.elvoria.messenger.databinding.CreatePageActivityBinding
import com.google.firebase.perf.metrics.AppStartTrace

class CreatePageActivity: BaseActivity() {
    private var binding: CreatePageActivityBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.fun.CreatePageActivity");
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_page)
        setSupportActionBar(binding!!.root.findViewById(R.id.toolbar))
        val actionbar = getSupportActionBar()
        if (actionbar != null) {
            actionbar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The fragment is built on every creation, but only the first creation adds it; after a
        // recreation the fragment manager restores the one already attached, and this new instance
        // is dropped.
        val fragment: Fragment = CreatePageFragment.newInstance(getIntent().getExtras())
        // Adding it again after a configuration change would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_create_page_activity, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.getItemId()) {
            // The up arrow acts like the back button, and the item is still passed on to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.fun.CreatePageActivity");
        super.onResume();
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.fun.CreatePageActivity");
        super.onStart();
    }
}

/*
 * Hosts LanguageSelectionFragment in a screen with a toolbar titled for language choice and an up
 * button. The activity implements the fragment's interaction listener, and each lifecycle override
 * records its time with AppStartTrace before calling super.
 */
package com.elvoria.messenger.common

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.MenuItem
import com.elvoria.messenger.BaseActivity
import com.elvoria.messenger.R
import com.elvoria.messenger.databinding.FragmentHolderBinding
import com.elvoria.messenger.`fun`.LanguageSelectionFragment
import com.google.firebase.perf.metrics.AppStartTrace

class FragmentHolderActivity : BaseActivity(), LanguageSelectionFragment.OnFragmentInteractionListener {

    private lateinit var binding: FragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.common.FragmentHolderActivity")
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<FragmentHolderBinding>(this, R.layout.activity_fragment_holder)
        // The toolbar is found in the bound root and must be set before supportActionBar is read
        // below, or that !! would fail.
        setSupportActionBar(binding.root.findViewById(R.id.toolbar))
        title = "Choose language"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val transaction = supportFragmentManager.beginTransaction()
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding again would stack a duplicate. An empty transaction is still committed.
        if (savedInstanceState == null) transaction.add(R.id.fl_fragment_holder, LanguageSelectionFragment())
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow acts like back.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.common.FragmentHolderActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.common.FragmentHolderActivity")
        super.onStart()
    }
}

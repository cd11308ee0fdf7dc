/*
 * Shows a user's profile header and two tabs of child fragments that share one frame container.
 * onCreate reads the profile type and number from the arguments. onViewCreated builds the first
 * tab's fragment, wires up the tabs and click handlers, shows the first tab and starts a profile
 * load. A successful load binds the data to the layout, loads the round picture, creates the
 * second tab's fragment and copies the name and picture path into UserSession. Opening the options
 * screen sets a flag, and the next refresh request reloads the profile only while that flag is
 * set.
 */
package com.elvoria.messenger.profile

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.BaseFragment
import com.elvoria.messenger.listeners.FunPageListener
import com.elvoria.messenger.R
import com.elvoria.messenger.`fun`.PageItemsFragment2
import com.elvoria.messenger.databinding.UserProfileBinding
import com.elvoria.messenger.images.ImageCache
import com.elvoria.messenger.network.ProfileApiClient
import com.elvoria.messenger.network.SimpleCallback
import com.elvoria.messenger.selfie.UserSelfieGridFragment
import com.elvoria.messenger.session.UserSession

/**
 * Acts as a FunPageListener, so the host can ask it to refresh; it only reacts to refresh
 * requests, and the other callbacks do nothing.
 */
class UserProfileFragment : BaseFragment(), FunPageListener {

    private var profileType: String? = null
    private var otherNo: String? = null
    var binding: UserProfileBinding?  = null
        private set

    private var ownProfileFragment: UserSelfieGridFragment? = null
    /**
     * Stays null until the first profile load succeeds, because it needs the loaded user id.
     */
    private var otherProfileFragment: PageItemsFragment2? = null
    private var currentFragment: Fragment? = null

    private var profile: UserProfile? = null
    /**
     * Set when the profile options screen has been opened, so that the profile is
     * loaded again on the next refresh request.
     */
    private var optionsOpened = false

    companion object {
        @JvmStatic
        fun create(profileType: String, otherNo: String): UserProfileFragment {
            val fragment = UserProfileFragment()
            val bundle = Bundle()
            bundle.putString(ProfileLauncher.EXTRA_PROFILE_TYPE, profileType)
            bundle.putString(ProfileLauncher.EXTRA_OTHER_NO, otherNo)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            profileType = it.getString(ProfileLauncher.EXTRA_PROFILE_TYPE)
            otherNo = it.getString(ProfileLauncher.EXTRA_OTHER_NO)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Runs asynchronously and touches the view only through the nullable binding and view, so a
     * reply that arrives after the view is destroyed does not throw.
     */
    private fun loadProfile(code: String) {
        ProfileApiClient().getProfileDetails(code, object : SimpleCallback<UserProfile, String> {
            override fun onSuccess(data: UserProfile) {
                // Clears the flag so later refreshes do not reload again until the options screen
                // is reopened.
                optionsOpened = false
                profile = data
                binding?.profile = data
                val ivProfileImage = view?.findViewById<ImageView>(AppResources.ViewIds.iv_profile_image)
                ImageCache.getInstance().loadCircularImage(data.getProfilePicPath(),
                        ivProfileImage)
                // Creates a new second-tab fragment on every successful load, so the next
                // selection of tab 1 shows the fresh instance.
                otherProfileFragment = PageItemsFragment2.newInstance(data.getUserId(), "o", "", true)
                savePreferences(data);
            }

            override fun onFailure(message: String) {
                // A "noFriend" reply, matched without regard to case, is dropped silently; any
                // other failure shows a toast, but only while the fragment is still attached.
                if (message.equals("noFriend", ignoreCase = true)) {
                } else if (isAdded) {
                    Toast.makeText(context, "Could not load profile. please try again.", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private fun savePreferences(data: UserProfile) {
        UserSession.getInstance().setUserFirstName(data.getFirstName())
        UserSession.getInstance().setUserLastName(data.getLastName())
        UserSession.getInstance().setUserProfilePicPath(data.getProfilePicPath())
    }


    /**
     * Maps a tab position to its fragment: 0 gives the own grid, 1 gives the other grid, and any
     * other position, such as 2, falls back to the own grid. Position 1 returns null before the
     * first load succeeds.
     */
    private fun selectFragment(position: Int): Fragment? {
        return when (position) {
            0 -> ownProfileFragment
            1 -> otherProfileFragment
            else -> ownProfileFragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before selectFragment(0) runs on the lines below; otherwise the first
        // transaction would get null.
        ownProfileFragment = UserSelfieGridFragment.newInstanceWithProfile(com.elvoria.messenger.core.UserSession.getMobileNumber(), "own_profile", true)

        setupTabs()
        // Select First tab
        this.currentFragment = selectFragment(0)
        // commitAllowingStateLoss lets the swap go ahead even after the state has been saved, at
        // the cost of possibly losing it on restore.
        childFragmentManager.beginTransaction().replace(R.id.frame, currentFragment).commitAllowingStateLoss()

        this.binding?.Settings?.setOnClickListener {
            openProfileOptions()
        }

        this.binding?.friendsCount?.setOnClickListener {
            openShoutOuts()
        }
        this.binding?.tvFriends?.setOnClickListener {
            openShoutOuts()
        }
        // Loads the header at once; the second tab only becomes usable after this call succeeds.
        loadProfile("")

    }

    protected fun openShoutOuts() {
        val intent = Intent(activity, ShoutOutsListActivity::class.java)
        startActivity(intent)
    }

    private fun setupTabs() {
        // view is set once onCreateView has returned; this runs from onViewCreated.
        val tabLayout = view!!.findViewById<TabLayout>(AppResources.ViewIds.tab_layout)
        // Each selection replaces the frame's content. When the chosen fragment is still null, the
        // let skips the transaction and the old content stays.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@UserProfileFragment.currentFragment = selectFragment(tab.position)
                this@UserProfileFragment.currentFragment?.let {
                    childFragmentManager.beginTransaction().replace(R.id.frame, it).commitAllowingStateLoss()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Passes the last loaded profile, or null if no load has succeeded yet. The flag makes the
     * next onRefreshRequested reload any edits.
     */
    private fun openProfileOptions() {
        optionsOpened = true
        val intent = Intent(context, ProfileOptionsActivity::class.java)
        intent.putExtra("profile_details", this.profile)
        startActivity(intent)
    }

    override fun getSearchQuery()=""

    /**
     * Does nothing unless the options screen was opened since the last successful load.
     */
    override fun onRefreshRequested() {
        if (this.optionsOpened) {;
            loadProfile("")
        }
    }

    override fun onEnterBackground() {
    }

    override fun onReturnToForeground() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

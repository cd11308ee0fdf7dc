/*
 * Hosts two selfie grids, a public one and a private one, behind tabs that swap them into one
 * frame container. Both grids are created once, when this fragment is constructed, and are reused
 * whenever the view is recreated. Selecting a tab replaces the frame's content and shows the
 * search button only on the second tab. The floating button opens a comments bottom sheet.
 * Refresh, background and foreground events go to both grids, whichever one is showing.
 */
package com.elvoria.messenger.selfie

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.elvoria.messenger.BaseFragment
import com.elvoria.messenger.R
import com.elvoria.messenger.databinding.SelfiesToolbarBinding
import com.elvoria.messenger.listeners.FunPageListener
import com.elvoria.messenger.profile.ShoutOutsListActivity

class SelfieLandingFragment : BaseFragment(), FunPageListener {


    private var binding: SelfiesToolbarBinding? = null


    /**
     * These are built as property initializers, so they exist before onCreate and keep their state
     * across view recreation for as long as this fragment lives.
     */
    private val publicFragment = SelfieGridFragment.newInstance(null, "own", "public")
    private val privateFragment = SelfieGridFragment.newInstance(null, "own", "private")
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_selfie_landing_sceen, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts hidden because tab 0 is shown first, which matches the rule in the tab listener.
        binding?.searchButton?.visibility = View.INVISIBLE
        childFragmentManager.beginTransaction().replace(R.id.fl_selfie_landing, selectFragment(0)).commitAllowingStateLoss()
        setupTabs()

        setupFab()

        this.binding?.searchButton?.setOnClickListener {
            startActivity(Intent(activity, ShoutOutsListActivity::class.java).putExtra("is_from_selfie_search", true))
        }
    }

    private fun setupFab() {
        binding?.floatingActionButton?.setOnClickListener {
            openCommentsSheet()
        }
    }

    private fun openCommentsSheet() {

        // The target fragment and request code 2 let the sheet send results back to this fragment.
        val commentsSheet = CommentsSheetFragment.newInstance(2)

        commentsSheet.setTargetFragment(this, 2)
        // Shown on the activity's fragment manager, not the child manager; the !! throws if the
        // fragment is not attached to an activity.
        commentsSheet.show(activity!!.getSupportFragmentManager(), "CommentsSheet Dialog Fragment")
    }

    /**
     * Position 0 gives the public grid, 1 the private grid, and any other value falls back to the
     * public grid.
     */
    private fun selectFragment(position: Int): Fragment {
        return when (position) {
            0 -> publicFragment
            1 -> privateFragment
            else -> publicFragment
        }
    }

    private fun setupTabs() {
        binding?.selfiesTabs?.addOnTabSelectedListener(object : android.support.design.widget.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions other than 0 and 1 leave the button's visibility unchanged.
                when(tab.position){
                    0-> binding?.searchButton?.visibility = View.INVISIBLE
                    1-> binding?.searchButton?.visibility = View.VISIBLE
                }
                currentFragment = selectFragment(tab.position)
                childFragmentManager.beginTransaction().replace(R.id.fl_selfie_landing, currentFragment).commitAllowingStateLoss()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears any items other fragments or the activity added before inflating this menu, so
        // only the selfie menu is shown.
        menu.clear()
        inflater.inflate(R.menu.selfie_menu, menu)

        //Set menu listeners
        val menuItemSearch = menu.findItem(R.id.menu_selfie_search)
        menuItemSearch.setOnMenuItemClickListener(SelfieSearchMenuListener)
    }

    /**
     * Returns true, which consumes the click, and does nothing else.
     */
    private object SelfieSearchMenuListener : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {

            return true
        }
    }

    /**
     * Both grids get the event, including the one not currently attached to the frame.
     */
    override fun onRefreshRequested() {
        privateFragment.onRefreshRequested();
        publicFragment.onRefreshRequested();
    }

    override fun onEnterBackground() {
        privateFragment.onEnterBackground();
        publicFragment.onEnterBackground();
    }

    override fun onReturnToForeground() {
        privateFragment.onReturnToForeground();
        publicFragment.onReturnToForeground();
    }

    override fun getSearchQuery()="";


    override fun onDestroyView() {
        super.onDestroyView()

    }
}

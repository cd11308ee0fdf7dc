/*
 * Hosts two tab pages, a chat list and a contacts list, inside one container, and swaps the
 * visible child with a fragment transaction whenever the tab layout reports a new selection. The
 * tab index stored by selectTab decides which page receives search filtering and which popup menu
 * the options button shows. A search button hides the toolbar and expands the search view, and
 * closing the search reverses that. Going to the background or pausing collapses the search.
 * Refresh and background/foreground callbacks are forwarded to both child fragments, whether or
 * not they are visible.
 */
package com.elvoria.messenger.contacts

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.BaseFragment
import com.elvoria.messenger.R
import com.elvoria.messenger.chat.ChatRouter
import com.elvoria.messenger.chat.ChatContactsFragment
import com.elvoria.messenger.databinding.ContactsLandingBinding
import com.elvoria.messenger.listeners.FunPageListener

class ContactsLandingFragment : BaseFragment(), SearchView.OnQueryTextListener, FunPageListener {

    private var binding: ContactsLandingBinding? = null
    private var currentFragment: Fragment? = null
    private var selectedTab = 0

    /**
     * Created on first access and then reused, so switching back to a tab attaches the same
     * instance rather than a new one.
     */
    private val mChatTabFragment: ChatContactsFragment? by lazy {
        ChatContactsFragment()
    }

    private val mContactsTabFragment: ContactsFragment? by lazy {
        ContactsFragment()
    }

    /**
     * Returns a fixed constant rather than the text currently typed in the search view.
     */
    override fun getSearchQuery(): String {
        return "                "
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts_landing, container, false)
        // Safe to force-unwrap here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflate fragment
        currentFragment = selectTab(0)

        // The child fragment manager keeps the pages scoped to this fragment. The first page is
        // the chat tab, and selectTab(0) has already set selectedTab to match it.
        childFragmentManager.beginTransaction()
                .replace(R.id.fl_contacts_landing, currentFragment)
                .commit()

        // Open search: hide the toolbar and expand the search view
        binding?.searchButton?.setOnClickListener {
            // Views are looked up by id in this fragment's view each time the button is clicked,
            // rather than being cached.
            val toolbar = view.findViewById<ConstraintLayout>(AppResources.ViewIds.toolbar_constraint)
            toolbar.visibility = View.INVISIBLE

            val searchView = view.findViewById<SearchView>(AppResources.ViewIds.searchView)
            searchView.visibility = View.VISIBLE
            // Setting isIconified to false expands the search field, which is otherwise shown only
            // as an icon.
            searchView.isIconified = false
        }

        // Close search: show the toolbar again and hide the search view
        view.findViewById<SearchView>(AppResources.ViewIds.searchView).setOnCloseListener {
            val toolbar = view.findViewById<ConstraintLayout>(AppResources.ViewIds.toolbar_constraint)
            toolbar.visibility = View.VISIBLE

            val searchView = view.findViewById<SearchView>(AppResources.ViewIds.searchView)
            searchView.visibility = View.GONE
            // Returning false lets SearchView run its default close behaviour of clearing the
            // query and collapsing.
            false
        }

        // Search view
        view.findViewById<SearchView>(AppResources.ViewIds.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change to the text filters the tab that is currently active, so results
                // update while the user types.
                filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submit is consumed without any action, because filtering has already happened on
                // each text change.
                return true
            }
        })

        setupTabs()

        binding?.optionMenuButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickedView: View) {
                // Only tab indices 0 and 1 have a menu. Any other stored index makes the button do
                // nothing.
                when (selectedTab) {
                    0 -> {
                        val context = clickedView.context
                        val menu = PopupMenu(context, clickedView)
                        val menuInflater = menu.menuInflater
                        // The chat menu resource comes from the ChatRouter singleton, while the
                        // contacts menu below uses a local resource.
                        menuInflater.inflate(ChatRouter.getInstance().chatMenu, menu.menu)

                        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem) : Boolean {
                                when (item.itemId) {
                                    R.id.menu_chat_delete -> {
                                        mChatTabFragment?.startActionMode()

                                    }
                                    R.id.menu_chat_sync -> {
                                        mChatTabFragment?.syncChats()
                                    }
                                }
                                // Returns true for every item, including ids not matched above, so
                                // every click counts as handled.
                                return true
                            }
                        })

                        menu.show()
                    }

                    1 -> {
                        val context = clickedView.context
                        val menu = PopupMenu(context, clickedView)
                        val menuInflater = menu.menuInflater
                        menuInflater.inflate(R.menu.contacts_menu, menu.menu)

                        menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem) : Boolean {
                                when (item.itemId) {
                                    R.id.menu_contacts_share -> {
                                        mContactsTabFragment?.shareContacts()
                                    }
                                }
                                return true
                            }
                        })

                        menu.show()

                    }
                }
            }
        })
    }

    fun setItemChecked(objectId: String, isChecked: Boolean) {
        // Always forwards to the chat fragment, whichever tab is showing.
        mChatTabFragment?.goToChat(objectId, isChecked)
    }

    private fun setupTabs() {
        binding!!.contactsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Only a new selection swaps the page. Reselecting the current tab leaves the page as
            // it is.
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentFragment = selectTab(tab.position)
                childFragmentManager.beginTransaction()
                        .replace(R.id.fl_contacts_landing, currentFragment)
                        .commit()
            }
        })
    }

    /**
     * Example: selectTab(2) stores 2 in selectedTab but returns the chat fragment. Filtering and
     * the options menu then ignore that tab, because they only branch on 0 and 1.
     */
    private fun selectTab(selectedTab: Int): Fragment? {
        var fragment: Fragment? = null
        this.selectedTab = selectedTab
        when (selectedTab) {
            0 -> fragment = mChatTabFragment
            1 -> fragment = mContactsTabFragment
            else -> fragment = mChatTabFragment
        }
        return fragment
    }


    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    private fun filter(s: String?) {
        // Routes the query to the active tab's fragment. Indices other than 0 and 1 are ignored.
        when (selectedTab) {
            0 -> mChatTabFragment?.filterContacts(s!!)
            1 -> mContactsTabFragment?.filterContacts(s!!)
        }
    }

    override fun onRefreshRequested() {
        // Both pages refresh, including the one that is currently hidden.
        mContactsTabFragment?.onRefreshRequested()
        mChatTabFragment?.onRefreshRequested()
    }

    override fun onEnterBackground() {
        mContactsTabFragment?.onEnterBackground()
        mChatTabFragment?.onEnterBackground()

        // Close search on background
        val view = view
        // The fragment's view is null when no view exists, in which case the safe calls skip this.
        // Otherwise, iconifying the search view collapses it.
        view?.findViewById<SearchView>(AppResources.ViewIds.searchView)?.setIconified(true)
    }

    override fun onReturnToForeground() {
        mContactsTabFragment?.onReturnToForeground()
        mChatTabFragment?.onReturnToForeground()
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        val view = view
        // Collapses the search on pause as well, so the page is not left in search mode when it
        // resumes.
        view?.findViewById<SearchView>(AppResources.ViewIds.searchView)?.isIconified = true
    }
}

/*
 * A bottom sheet that lets the user pick one of their owned pages or their own profile, and
 * reports the choice as an Int to the OnItemSelectedListener set with setOnItemClickListener.
 * onCreateView inflates the layout. onViewCreated then fills in the user's name and picture, wires
 * an empty PageListAdapter, the buttons and the search box, and requests the owned pages. The
 * result comes back in onSuccess, which stores it in pages and either shows the list with search
 * or, when the list is empty, shows the create-page entry. Typing in the search box filters the
 * stored pages by name without changing pages itself.
 */
package com.elvoria.messenger.`fun`

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elvoria.messenger.AppResources.ViewIds
import com.elvoria.messenger.R
import com.elvoria.messenger.core.AppPreferences
import com.elvoria.messenger.images.ImageLoader
import com.elvoria.messenger.network.ProfileApiClient
import com.elvoria.messenger.profile.Page
import com.elvoria.messenger.session.UserSession

import mehdi.sakout.fancybuttons.FancyButton

class PageSelectionSheet : BottomSheetDialogFragment(), PageListAdapter.OnPageClickListener,
    ProfileApiClient.PagesListener {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // imageLoader is lateinit and must be assigned here, before the adapter below is built
        // with it.
        imageLoader = ImageLoader(this)

        val tvPageName: TextView = view!!.findViewById(ViewIds.tvPageName)
        // The first and last names from AppPreferences are joined with a single space.
        tvPageName.text =
                AppPreferences.getInstance().userFirstName + ' ' + AppPreferences.getInstance().userLastName

        val preferences = UserSession.getInstance()

        imageLoader.loadCircularImage(
            preferences.getUserProfilePicPath(), view!!.findViewById<ImageView>(ViewIds.ivCoverpic)
        )

        val rvPages: RecyclerView = view!!.findViewById(ViewIds.rvPages)
        rvPages.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // The adapter starts empty, and the real list only arrives through onSuccess.
        adapter = PageListAdapter(imageLoader, emptyList())
        adapter?.setItemClickListener(this)
        rvPages.adapter = adapter

        view!!.findViewById<FancyButton>(ViewIds.btPost).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The post button reports 0, while a page click reports page.funPageId, so the listener
                // gets both kinds of value through one callback.
                listener?.onItemSelected(0)
            }
        })

        view!!.findViewById<ConstraintLayout>(ViewIds.clCreatePage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                openCreatePage()
            }
        })

        view!!.findViewById<SearchView>(ViewIds.svPages).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filterPages(newText)
                return true
            }
        })

        // Setting isIconified to false opens the search field at once instead of showing only its
        // icon.
        view!!.findViewById<SearchView>(ViewIds.svPages).isIconified = false
        // The request is made last, after the adapter exists, so onSuccess has an adapter to fill.
        ownedPagesLoader.getOwnedPages(this)
    }

    private fun openCreatePage() {
        // Starts CreatePageActivity with an extras bundle that holds the Int 13 under the key
        // "mode".
        val intent = Intent(activity, CreatePageActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("mode", 13)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * A blank query, empty or whitespace only, restores the full list. Any other query keeps, in
     * their original order, the pages whose pageName contains it ignoring case, so "foo" matches
     * "My FOOd Page". Only the adapter gets the filtered list, and pages always stays the full
     * set.
     */
    private fun filterPages(s: String) {
        adapter?.setPages(
            if (s.isBlank()) {
                pages
            } else {
                val list = arrayListOf<Page>()
                pages.forEach {
                    if (it.pageName.contains(s, true)) {
                        list.add(it)
                    }
                }
                list
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.include_add_fun_bottomsheet, container, false)
    }

    /**
     * Stays null until setOnItemClickListener is called, and selections before that are ignored.
     */
    private var listener: OnItemSelectedListener? = null

    interface OnItemSelectedListener {
        fun onItemSelected(pageId: Int)
    }

    fun setOnItemClickListener(mOnItemClicked: OnItemSelectedListener) {
        listener = mOnItemClicked
    }

    private var adapter: PageListAdapter? = null
    private lateinit var imageLoader: ImageLoader

    /**
     * Holds the last non-empty list from onSuccess and is the source that filterPages searches.
     */
    private var pages: List<Page> = emptyList()

    private val ownedPagesLoader = ProfileApiClient()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A page tap sends its funPageId through the same listener the post button uses.
     */
    override fun onPageClick(page: Page) {
        listener?.onItemSelected(page.funPageId)
    }

    override fun onSuccess(pageList: List<Page>?) {
        // The response can arrive after the view is gone, and returning here keeps the
        // findViewById calls below from running without a view.
        if (view == null) return
        // A null list changes nothing, and an empty list shows the create entry and hides search
        // but leaves the adapter and pages as they were.
        if (pageList != null) {
            if (pageList.isNotEmpty()) {
                pages = pageList
                val container: ConstraintLayout = view!!.findViewById(ViewIds.clCreatePage)
                container.visibility = View.GONE

                adapter?.setPages(pages)

                val searchView: SearchView = view!!.findViewById(ViewIds.svPages)
                searchView.visibility = View.VISIBLE
            } else {
                val container: ConstraintLayout = view!!.findViewById(ViewIds.clCreatePage)
                container.visibility = View.VISIBLE

                val searchView: SearchView = view!!.findViewById(ViewIds.svPages)
                // INVISIBLE keeps the search box's space in the layout, whereas the GONE used for
                // the create entry removes it.
                searchView.visibility = View.INVISIBLE
            }
        }
    }

    override fun onFailure() {
    }
}

/*
 * Shows one user's fun-page items in a list, extending PageItemsFragment and switching behaviour
 * on the from_profile argument. onCreate reads the user id, page type, name and flag that
 * newInstance wrote. loadPageDetails then starts loadItems(0), and onLoadMore calls it again with
 * the last item's media id to fetch the next page. Without the flag, items arrive as FunItem lists
 * from getUserPageDetails. With it, MyFun records from getMyFunPageList are converted to FunItems,
 * and the adapter, grid layout, hidden upload button and slideshow launch are replaced. The
 * slideshow receives the list through the shared FunItemCache, not through intent extras.
 */
package com.elvoria.messenger.`fun`

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.elvoria.messenger.network.FunItem
import com.elvoria.messenger.network.FunPageApi
import com.elvoria.messenger.network.MyFun
import com.elvoria.messenger.network.NetworkUtils
import com.elvoria.messenger.network.SimpleCallback

class PageItemsFragment2 : PageItemsFragment() {
    /**
     * Stays null until onCreate finds arguments; loadItems dereferences it with !!, so loading
     * must come after onCreate.
     */
    private var userId: Int? = null
    private var userName: String? = null
    /**
     * False unless the four-argument newInstance set it; it picks the data source and which UI
     * overrides below apply.
     */
    private var fromProfile = false
    /**
     * A lastId of 0 means a first page, which replaces pageItems; any other value is the media id
     * of the last loaded item, and the result is appended.
     */
    private fun loadItems(lastId: Int) {
        // Starts the refresh spinner; every success and failure path below turns it off again.
        if (binding.pageRefresh != null) binding.pageRefresh.isRefreshing = true
        if (!fromProfile) {
            funService.getUserPageDetails(userId!!, lastId, object : FunPageApi.FunItemsCallback {
                public override fun onSuccess(images: List<FunItem>) {
                    // The first page replaces the list; a next page appends its items without its header.
                    if (lastId == 0) {
                        pageItems = images as ArrayList<FunItem>
                    } else {
                        pageItems.addAll(images.drop(1))
                    }
                    (binding.pageItemsList.adapter as PageItemsAdapter).updateItems(pageItems, true)
                    binding.pageProgress.setVisibility(View.GONE)
                    // The empty-state view is shown only when the list is still empty after
                    // replacing or appending.
                    if (pageItems == null || pageItems.size == 0) binding.noItemContainer.setVisibility(View.VISIBLE) else binding.noItemContainer.setVisibility(View.GONE)
                    binding.pageRefresh.isRefreshing = false
                }

                public override fun onFailure() {
                    binding.pageRefresh.isRefreshing = false
                }
            })
        } else {
            // In profile mode the server returns MyFun records, which are converted before they
            // reach the adapter.
            funService.getMyFunPageList(userId!!, lastId, object : SimpleCallback<List<MyFun>, String> {
                public override fun onSuccess(response: List<MyFun>) {
                    showItems(response)
                }

                public override fun onFailure(errorMessage: String) {
                    showError(errorMessage)
                }

                fun showItems(images: List<MyFun>) {
                    // Unlike the other branch, no leading item is dropped from a next page, and
                    // the empty-state view is always hidden.
                    if (lastId == 0) pageItems = convertMyFuns(images) else pageItems.addAll(convertMyFuns(images))
                    (binding.pageItemsList.adapter as PageItemsAdapter).updateItems(pageItems, true)
                    binding.pageProgress.setVisibility(View.GONE)
                    binding.noItemContainer.setVisibility(View.GONE)
                    binding.pageRefresh.isRefreshing = false
                }

                // The message is not shown; only the spinner is stopped.
                fun showError(message: String?) {
                    binding.pageRefresh.isRefreshing = false
                }
            })
        }
    }

    protected override fun loadPageDetails() {
        loadItems(0)
    }

    protected override fun setupAdapter() {
        // Profile mode builds its own adapter with an empty second list, sending item clicks to
        // openSlideshow below and share clicks to the host.
        if (fromProfile) {
            adapter = PageItemsAdapter(pageItems, ArrayList(), object : PageItemsAdapter.PageItemsListener {
                public override fun onItemClick(position: Int) {
                    openSlideshow(position)
                }

                public override fun onShareClick() {
                    host.onShareClick()
                }
            }, activity, false)
        } else {
            super.setupAdapter()
        }
    }

    protected override fun openSlideshow(position: Int) {
        if (fromProfile) {
            // A status of 0 is treated as offline and shows a toast instead of opening the
            // slideshow.
            if (NetworkUtils.getConnectivityStatus(activity!!) != 0) {
                returningFromSlideshow = true
                val intent = Intent(activity, SlideShowActivity::class.java)
                intent.putExtra("show_image_description", false)
                intent.putExtra("is_from_pagedetail", true)
                intent.putExtra("page_type", pageType)
                intent.putExtra("position", position)
                // The slideshow reads the list from the singleton, so the cache must be filled
                // before the activity starts; it holds the same ArrayList as pageItems.
                val cache = FunItemCache.INSTANCE
                cache.items = pageItems
                // The result returns to this fragment with request code 1111.
                startActivityForResult(intent, 1111)
            } else Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_SHORT).show()
        } else super.openSlideshow(position)
    }

    protected override fun onLoadMore(lastFunPageMediaId: Int) {
        // Only a userId of exactly 0 stops paging; a null userId passes this check.
        if (userId != null && userId == 0) return
        // The next page is keyed by the last loaded item's funPageMediaId, and lastFunPageMediaId
        // is not used. For example, if the list ends with media id 57, loadItems(57) appends the
        // next page.
        loadItems(pageItems[pageItems.size - 1].funPageMediaId)
    }

    protected override fun updateUploadVisibility() {
        if (fromProfile) {
            // INVISIBLE, not GONE, so the button keeps its layout space.
            binding.addItemFab.setVisibility(View.INVISIBLE)
        } else super.updateUploadVisibility()
    }

    protected override fun setupLayoutManager(context: Context?) {
        if (fromProfile) {
            // The scroll listener is attached to the same grid manager, so scrolling in profile
            // mode still triggers onLoadMore.
            val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(context, spanCount)
            binding.pageItemsList.setLayoutManager(layoutManager)
            setupScrollListener(layoutManager)
        } else super.setupLayoutManager(context)
    }

    /**
     * Copies five fields from each record in order and derives the thumbnail from the file path;
     * an empty input gives an empty list.
     */
    private fun convertMyFuns(items: List<MyFun>): ArrayList<FunItem> {
        val funItems = ArrayList<FunItem>()
        for (item: MyFun in items) {
            val funItem = FunItem()
            funItem.filePath = item.mFilepath
            funItem.thumbnail = funItem.getThumbnailPath(item.mFilepath)
            funItem.funPageMediaId = item.mFunPageMediaID
            funItem.mediatype = item.mMediatype
            funItem.mediadata = item.mMediadata
            funItems.add(funItem)
        }
        return funItems
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so userId becomes 0 rather than null when
            // no id was passed.
            userId = arguments?.getInt("user_id")
            // Writes the inherited pageType field, which openSlideshow later passes to the
            // slideshow.
            pageType = arguments?.getString("page_type")
            userName = arguments?.getString("user_name")
            fromProfile = arguments?.getBoolean("from_profile") ?: false
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(userId: Int, pageType: String?, UserName: String?): PageItemsFragment2 {
            val fragment = PageItemsFragment2()
            val args = Bundle()
            args.putInt("user_id", userId)
            args.putString("page_type", pageType)
            args.putString("user_name", UserName)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same arguments as the three-argument form, plus the flag that turns on profile mode.
         */
        fun newInstance(userId: Int, pageType: String?, UserName: String?, fromProfile: Boolean): PageItemsFragment2 {
            val fragment = PageItemsFragment2()
            val args = Bundle()
            args.putInt("user_id", userId)
            args.putString("page_type", pageType)
            args.putString("user_name", UserName)
            args.putBoolean("from_profile", fromProfile)
            fragment.arguments = args
            return fragment
        }
    }
}

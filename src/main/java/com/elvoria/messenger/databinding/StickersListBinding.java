/*
 * Binds the stickers list screen. Its root, slot 0, is a swipe-refresh container, and it holds a
 * nested scroll view, a progress bar, and three sections (top pages, followed, trending), each
 * with a title, a see-all label and a list, the last two also with placeholder views.
 * mapBindings() fills a seventeen-slot array, and the constructor casts each slot to its field.
 * Construction ends in invalidateAll(), and executeBindings() clears the resulting flag under the
 * instance lock.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class StickersListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 16 are used here, with slot 0 left for the root, and the constructor reads
        // every one of them.
        sViewsWithIds.put(R.id.nsv_sticker_container, 1);
        sViewsWithIds.put(R.id.cl_all_logo_container, 2);
        sViewsWithIds.put(R.id.pb_search_sticker, 3);
        sViewsWithIds.put(R.id.tv_fun_top_pages, 4);
        sViewsWithIds.put(R.id.tv_top_pages_see_all, 5);
        sViewsWithIds.put(R.id.rv_fun_top_pages, 6);
        sViewsWithIds.put(R.id.tv_fun_followed, 7);
        sViewsWithIds.put(R.id.tv_fun_followed_seeall_tag, 8);
        sViewsWithIds.put(R.id.rv_fun_followed, 9);
        sViewsWithIds.put(R.id.tv_placeholder_followed, 10);
        sViewsWithIds.put(R.id.iv_placeholder_followed, 11);
        sViewsWithIds.put(R.id.tv_trending_tag, 12);
        sViewsWithIds.put(R.id.tv_trending_seeall_tag, 13);
        sViewsWithIds.put(R.id.rv_trending, 14);
        sViewsWithIds.put(R.id.tv_placeholder_trending, 15);
        sViewsWithIds.put(R.id.iv_placeholder_trending, 16);
    }
    // views
    public final android.widget.RelativeLayout logoContainer;
    public final android.widget.ImageView followedPlaceholder;
    public final android.widget.ImageView trendingPlaceholder;
    public final android.widget.ProgressBar searchProgress;
    public final android.support.v7.widget.RecyclerView followedList;
    public final android.support.v7.widget.RecyclerView topPagesList;
    public final android.support.v7.widget.RecyclerView trendingList;
    public final android.widget.TextView followedTitle;
    public final android.widget.TextView followedSeeAll;
    public final android.widget.TextView topPagesTitle;
    public final android.widget.RelativeLayout followedPlaceholderContainer;
    public final android.widget.RelativeLayout trendingPlaceholderContainer;
    public final android.widget.TextView topPagesSeeAll;
    public final android.widget.TextView trendingSeeAll;
    public final android.widget.TextView trendingTitle;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.support.v4.widget.NestedScrollView stickerScroll;
    private long dirtyFlags = -1;
    public StickersListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seventeen slots: the root plus the sixteen ids in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.logoContainer = (android.widget.RelativeLayout) bindings[2];
        this.followedPlaceholder = (android.widget.ImageView) bindings[11];
        this.trendingPlaceholder = (android.widget.ImageView) bindings[16];
        this.stickerScroll = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.searchProgress = (android.widget.ProgressBar) bindings[3];
        this.followedList = (android.support.v7.widget.RecyclerView) bindings[9];
        this.topPagesList = (android.support.v7.widget.RecyclerView) bindings[6];
        this.trendingList = (android.support.v7.widget.RecyclerView) bindings[14];
        // Slot 0, the root view, is the swipe-refresh container itself.
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        // Sets the root's tag to this layout string, where the other bindings in this package set
        // it to null, so the tag stays on the view after mapping.
        this.refreshLayout.setTag("layout/fragment_main_stickers_list_0");
        this.followedTitle = (android.widget.TextView) bindings[7];
        this.followedSeeAll = (android.widget.TextView) bindings[8];
        this.topPagesTitle = (android.widget.TextView) bindings[4];
        this.followedPlaceholderContainer = (android.widget.RelativeLayout) bindings[10];
        this.trendingPlaceholderContainer = (android.widget.RelativeLayout) bindings[15];
        this.topPagesSeeAll = (android.widget.TextView) bindings[5];
        this.trendingSeeAll = (android.widget.TextView) bindings[13];
        this.trendingTitle = (android.widget.TextView) bindings[12];
        // Links this binding to the root view before invalidateAll() requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since hasPendingBindings() only tests for non-zero.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Example: a new instance has 0x1 here and returns true. Once executeBindings()
                // has run, it holds 0 and returns false until the next invalidateAll().
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Read and reset together in one synchronized block, so no invalidateAll() between
            // them can be dropped.
            this.dirtyFlags = 0;
        }
    }
}

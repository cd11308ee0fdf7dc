/*
 * Binds a layout whose root is a swipe-refresh container wrapping a scroll view. The scroll view
 * holds three titled sticker lists, each with a see-all label, and a separate search-result group
 * with a back button, a text field, an underline and a result list. The constructor maps eighteen
 * ids to slots 1 to 18 through mapBindings and casts each slot to a public field. Unlike the other
 * bindings here, it sets the root's tag to a fixed string instead of clearing it. The dirty flag
 * handling is the same as in the simpler bindings: 0x1 is set on invalidateAll, read by
 * hasPendingBindings and reset by executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class StickersBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is not in this table. It is the root, here the SwipeRefreshLayout assigned to
        // stickersRefresh.
        sViewsWithIds.put(R.id.nsv_sticker_container, 1);
        sViewsWithIds.put(R.id.pb_search_sticker, 2);
        sViewsWithIds.put(R.id.cl_all_sticker_container, 3);
        sViewsWithIds.put(R.id.tv_search_tag, 4);
        sViewsWithIds.put(R.id.tv_recent_tag, 5);
        sViewsWithIds.put(R.id.tv_recent_seeaall_tag, 6);
        sViewsWithIds.put(R.id.rv_recent_stickers, 7);
        sViewsWithIds.put(R.id.tv_usdbyFriend_tag, 8);
        sViewsWithIds.put(R.id.tv_usdbyFriend_seeall_tag, 9);
        sViewsWithIds.put(R.id.rv_usedbyfriend_stickers, 10);
        sViewsWithIds.put(R.id.tv_trending_tag, 11);
        sViewsWithIds.put(R.id.tv_trending_seeall_tag, 12);
        sViewsWithIds.put(R.id.rv_trending_stickers, 13);
        // Slots 14 to 18 hold the search-result group. Its ids are shared with
        // StickerSearchBinding, which puts them at different slots.
        sViewsWithIds.put(R.id.cl_search_result_container, 14);
        sViewsWithIds.put(R.id.ib_back, 15);
        sViewsWithIds.put(R.id.et_searchtag, 16);
        sViewsWithIds.put(R.id.v_edit_sticker_underline, 17);
        sViewsWithIds.put(R.id.rv_search_result, 18);
    }
    // views
    public final RelativeLayout allStickersContainer;
    public final RelativeLayout searchResultContainer;
    public final EditText searchTagEdit;
    public final ImageButton backButton;
    public final NestedScrollView stickerScrollContainer;
    public final ProgressBar searchProgress;
    public final RecyclerView recentStickersList;
    public final RecyclerView searchResultList;
    public final RecyclerView trendingStickersList;
    public final RecyclerView usedByFriendStickersList;
    public final SwipeRefreshLayout stickersRefresh;
    public final TextView recentSeeAllLabel;
    public final TextView recentLabel;
    public final TextView searchTagLabel;
    public final TextView trendingSeeAllLabel;
    public final TextView trendingLabel;
    public final TextView usedByFriendSeeAllLabel;
    public final TextView usedByFriendLabel;
    public final View searchUnderline;

    public StickersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 18 is the highest, so the array has 19 entries. Every slot is cast once below.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.allStickersContainer = (RelativeLayout) bindings[3];
        this.searchResultContainer = (RelativeLayout) bindings[14];
        this.searchTagEdit = (EditText) bindings[16];
        this.backButton = (ImageButton) bindings[15];
        this.stickerScrollContainer = (NestedScrollView) bindings[1];
        this.searchProgress = (ProgressBar) bindings[2];
        this.recentStickersList = (RecyclerView) bindings[7];
        this.searchResultList = (RecyclerView) bindings[18];
        this.trendingStickersList = (RecyclerView) bindings[13];
        this.usedByFriendStickersList = (RecyclerView) bindings[10];
        // The root is cast to SwipeRefreshLayout, so this line throws ClassCastException if the
        // layout's outer view changes type.
        this.stickersRefresh = (SwipeRefreshLayout) bindings[0];
        // Other bindings clear their root's tag at this point; this one sets it to a fixed string.
        // Any code that reads the root's tag after construction gets that string.
        this.stickersRefresh.setTag("layout/fragment_main_stickers_list_0");
        this.recentSeeAllLabel = (TextView) bindings[6];
        this.recentLabel = (TextView) bindings[5];
        this.searchTagLabel = (TextView) bindings[4];
        this.trendingSeeAllLabel = (TextView) bindings[12];
        this.trendingLabel = (TextView) bindings[11];
        this.usedByFriendSeeAllLabel = (TextView) bindings[9];
        this.usedByFriendLabel = (TextView) bindings[8];
        this.searchUnderline = (View) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x1, the single bit used when super was given no local
     * fields, then calls requestRebind() outside the lock.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound variables, taking the flags and setting them to 0 is all this method does.
        // hasPendingBindings() then returns false until the next invalidateAll().
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Exposes the views of a layout made of a refreshable item list, a progress bar, an empty-state
 * panel with an image, a title and a message, and a FabOptions control. The constructor passes the
 * eight-entry id table to mapBindings, gets back a nine-slot array, and casts each slot to the
 * field that uses it. The root is slot 0 and has its tag cleared. Binding work is limited to one
 * dirty flag: invalidateAll sets it to 0x1 and asks for a rebind, and executeBindings takes it and
 * resets it to 0.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.joaquimley.faboptions.FabOptions;

public class PageItemsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.srl_fun_refresh, 1);
        sViewsWithIds.put(R.id.rv_page_items, 2);
        sViewsWithIds.put(R.id.pb_page_items, 3);
        sViewsWithIds.put(R.id.ll_page_no_item_container, 4);
        sViewsWithIds.put(R.id.animation_view, 5);
        sViewsWithIds.put(R.id.tv_fun_empty_title, 6);
        sViewsWithIds.put(R.id.tv_fun_empty_message, 7);
        // The highest slot is 8, so the constructor asks for an array of 9.
        sViewsWithIds.put(R.id.fab_page_add_item, 8);
    }
    // views
    public final ImageView animationView;
    /**
     * FabOptions comes from an imported library. The cast in the constructor needs the view
     * carrying the add-item id to be of that type.
     */
    public final FabOptions addItemFab;
    public final FrameLayout rootLayout;
    public final RelativeLayout noItemContainer;
    public final ProgressBar pageProgress;
    public final RecyclerView pageItemsList;
    public final SwipeRefreshLayout pageRefresh;
    public final TextView emptyMessageLabel;
    public final TextView emptyTitleLabel;

    public PageItemsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.animationView = (ImageView) bindings[5];
        this.addItemFab = (FabOptions) bindings[8];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // noItemContainer is the empty-state panel. emptyTitleLabel and emptyMessageLabel, from
        // slots 6 and 7, sit next to it in the id table.
        this.noItemContainer = (RelativeLayout) bindings[4];
        this.pageProgress = (ProgressBar) bindings[3];
        this.pageItemsList = (RecyclerView) bindings[2];
        this.pageRefresh = (SwipeRefreshLayout) bindings[1];
        this.emptyMessageLabel = (TextView) bindings[7];
        this.emptyTitleLabel = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

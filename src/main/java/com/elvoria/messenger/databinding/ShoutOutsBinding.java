/*
 * Holds the views of a list screen: a frame layout root with a swipe-refresh layout, a recycler
 * view and a progress bar, each mapped from its id to a fixed slot. The three public fields are
 * ready once the constructor returns. invalidateAll marks the binding dirty and requests a rebind,
 * and hasPendingBindings reports that mark. executeBindings clears it without writing to any view.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ShoutOutsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.swr_refresh_shoutoutlist, 1);
        viewIds.put(R.id.rv_shout_outs, 2);
        viewIds.put(R.id.pb_shoutouts_fragment, 3);
    }

    private long dirtyFlags = -1L;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView shoutOutsList;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    private final android.widget.FrameLayout rootLayout;

    public ShoutOutsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three ids above at 1, 2 and 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.shoutOutsList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        // Registers this binding on the root so the binding for an inflated view can be retrieved
        // from that view.
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }
}

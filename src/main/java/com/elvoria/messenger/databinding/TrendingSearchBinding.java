/*
 * Binds the trending search screen, a FrameLayout root with a title TextView, a results
 * RecyclerView and a ProgressBar loader, to typed fields. The constructor gets four slots from
 * mapBindings, root at 0 and the three ids at 1 to 3, and casts each into a field. dirtyFlags,
 * under this object's lock, is set by invalidateAll, reported by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class TrendingSearchBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Id-to-slot table. For example, av_loader maps to 3, so bindings[3] is cast to ProgressBar
     * for avLoader.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tv_trending_search_page, 1);
        viewsWithIds.put(R.id.rv_search_page_items, 2);
        viewsWithIds.put(R.id.av_loader, 3);
    }

    public final ProgressBar avLoader;
    private final FrameLayout rootLayout;
    public final RecyclerView rvSearchPageItems;
    public final TextView tvTrendingSearchPage;
    /**
     * -1 initially and 1 once the constructor calls invalidateAll. Zero means nothing is pending.
     */
    private long dirtyFlags = -1;

    public TrendingSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots: root plus the three table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.avLoader = (ProgressBar) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the tag of the root layout after it has been placed in slot 0.
        this.rootLayout.setTag(null);
        this.rvSearchPageItems = (RecyclerView) bindings[2];
        this.tvTrendingSearchPage = (TextView) bindings[1];
        // Stores this binding on the root view so the view maps back to it.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks a rebind as pending. requestRebind then asks the base class to run
            // executeBindings.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a concurrent invalidateAll is not
        // overwritten halfway.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

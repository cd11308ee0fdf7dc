package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvoria.messenger.R;

/**
 * Binds a list and a progress bar under a RelativeLayout root at slot 0.
 */
public class FunHomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_fun_home_items, 1);
        sViewsWithIds.put(R.id.pb_follow_page, 2);
    }

    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    private final RelativeLayout rootLayout;
    public final ProgressBar followProgress;
    public final RecyclerView itemsList;

    public FunHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 covers slots 0 to 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root is found by binding tag, and that tag is cleared once it is mapped.
        this.rootLayout.setTag(null);
        this.followProgress = (ProgressBar) bindings[2];
        this.itemsList = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() after releasing it.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value, including the starting -1, means pending.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Cleared under the same lock as invalidateAll, so no concurrent mark is lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

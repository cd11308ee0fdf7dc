/*
 * Wraps a list layout: a frame layout root holding a recycler view and a progress bar, both found
 * by id. Mapping fills three slots, and the constructor invalidates at once, so the binding starts
 * with a pending rebind. No data flows into the views; executeBindings only clears the dirty flags
 * that invalidateAll and the initial value set.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class SelfieLikesBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        // The recycler view takes slot 1 and the progress bar slot 2; the constructor's casts
        // follow these numbers.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.rv_selfie_likes, 1);
        viewIds.put(R.id.pb_selfie_likes, 2);
    }

    private long dirtyFlags = -1L;
    public final android.widget.ProgressBar progressBar;
    public final android.support.v7.widget.RecyclerView likesList;
    private final android.widget.FrameLayout rootLayout;

    public SelfieLikesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.likesList = (android.support.v7.widget.RecyclerView) bindings[1];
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
        // Reads the flags under the same lock that invalidateAll and executeBindings use, so it
        // sees a consistent value.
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

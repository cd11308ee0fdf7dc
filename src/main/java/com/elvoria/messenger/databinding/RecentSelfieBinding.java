/*
 * Holds the views of a layout whose root is an app bar layout, plus an image view and a toolbar
 * found by id. The root serves as both the exposed appBarLayout5 field and slot 0. The constructor
 * marks the binding dirty and requests a rebind. executeBindings then only clears the flags, since
 * nothing is bound to these views.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class RecentSelfieBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.iv_recent_selfie, 1);
        viewIds.put(R.id.toolbar_selfies, 2);
    }

    private long dirtyFlags = -1L;
    public final android.support.design.widget.AppBarLayout appBarLayout5;
    public final android.widget.ImageView ivRecentSelfie;
    public final android.support.v7.widget.Toolbar toolbarSelfies;

    public RecentSelfieBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.appBarLayout5 = (android.support.design.widget.AppBarLayout) bindings[0];
        // Resets the root's tag once the root has been taken into its slot.
        this.appBarLayout5.setTag(null);
        this.ivRecentSelfie = (android.widget.ImageView) bindings[1];
        this.toolbarSelfies = (android.support.v7.widget.Toolbar) bindings[2];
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
        // Swaps the flags for 0 under the lock so hasPendingBindings reports false after the pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

/*
 * Binds the AR selfie button layout. The constructor maps the inflated root into a three-slot
 * array, keeps the root and two buttons as fields, then marks the binding dirty and requests a
 * rebind. The dirty flag, guarded by the instance lock, is the only state the three methods share.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ArSelfieButtonsBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.button_open_Ar, 1);
        sViewsWithIds.put(R.id.button_add_selfie, 2);
    }
    // views
    public final android.widget.Button addSelfieButton;
    public final android.widget.Button openArButton;
    public final android.widget.RelativeLayout rootLayout;
    /**
     * Starts as -1, so hasPendingBindings() is true until the first executeBindings() clears it.
     */
    private long dirtyFlags = -1;
    public ArSelfieButtonsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 holds the root, and slots 1 and 2 hold the views whose ids sViewsWithIds maps to
        // those indexes, so the casts below must follow that table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.addSelfieButton = (android.widget.Button) bindings[2];
        this.openArButton = (android.widget.Button) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Reading and zeroing the flags in one locked block means a concurrent invalidateAll() is
        // either seen here or kept for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

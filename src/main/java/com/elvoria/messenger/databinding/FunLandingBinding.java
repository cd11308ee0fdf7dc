/*
 * Binds the fun landing screen: a toolbar, a tab layout, search and menu buttons, a frame
 * container and an add button, read from the seven-slot array that mapBindings() builds. The
 * constructor clears the root tag, attaches itself to the root and calls invalidateAll(). From
 * then on the dirty flag, guarded by synchronized(this), is the only state the methods share.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class FunLandingBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot in the bindings array where mapBindings() puts the view with that
        // id.
        sViewsWithIds.put(R.id.cv_tab_container, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.ibSearch, 3);
        sViewsWithIds.put(R.id.ibOptionMenu, 4);
        sViewsWithIds.put(R.id.fl_fun_landing, 5);
        sViewsWithIds.put(R.id.fab_add_fun, 6);
    }
    // views
    public final android.support.v7.widget.Toolbar tabToolbar;
    public final android.support.design.widget.FloatingActionButton addFunButton;
    public final android.widget.FrameLayout landingContainer;
    public final android.widget.ImageButton optionMenuButton;
    public final android.widget.ImageButton searchButton;
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    public final android.support.design.widget.TabLayout tabLayout;
    private long dirtyFlags = -1;
    public FunLandingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root plus the six ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tabToolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.addFunButton = (android.support.design.widget.FloatingActionButton) bindings[6];
        this.landingContainer = (android.widget.FrameLayout) bindings[5];
        this.optionMenuButton = (android.widget.ImageButton) bindings[4];
        this.searchButton = (android.widget.ImageButton) bindings[3];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[2];
        setRootTag(root);
        // Sets the flag the pending check tests and schedules a rebind. It runs last so that all
        // fields are set first.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole field with 0x1, so the -1 set at declaration is gone after
                // construction.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings() clears the bit set by the constructor's invalidateAll().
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
            // Zeroing inside the lock means a rebind request that arrives later sets a fresh bit
            // rather than being lost.
            this.dirtyFlags = 0;
        }
    }
}

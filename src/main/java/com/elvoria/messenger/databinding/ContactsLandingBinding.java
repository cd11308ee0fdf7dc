/*
 * Gives typed access to the contacts landing screen: toolbar, its constraint container, search
 * view, tab layout, search and menu buttons and a frame container, all taken from the array
 * mapBindings() builds from the inflated root. The constructor then clears the root's tag,
 * attaches itself to the root and calls invalidateAll(), which sets the dirty bit and requests a
 * rebind. executeBindings() takes and clears that bit under synchronized(this).
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ContactsLandingBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ints are slot numbers in the bindings array, not view ids, and the constructor's
        // casts read these same numbers.
        sViewsWithIds.put(R.id.toolbar_contacts, 1);
        sViewsWithIds.put(R.id.searchView, 2);
        sViewsWithIds.put(R.id.toolbar_constraint, 3);
        sViewsWithIds.put(R.id.contacts_tab_layout, 4);
        sViewsWithIds.put(R.id.ibSearch, 5);
        sViewsWithIds.put(R.id.ibOptionMenu, 6);
        sViewsWithIds.put(R.id.fl_contacts_landing, 7);
    }
    // views
    public final android.support.design.widget.TabLayout contactsTabLayout;
    public final android.widget.FrameLayout landingContainer;
    public final android.widget.ImageButton optionMenuButton;
    public final android.widget.ImageButton searchButton;
    private final android.widget.RelativeLayout rootLayout;
    public final android.support.v7.widget.SearchView searchView;
    public final android.support.constraint.ConstraintLayout toolbarContainer;
    public final android.support.v7.widget.Toolbar toolbar;
    private long dirtyFlags = -1;
    public ContactsLandingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0 plus the seven ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.contactsTabLayout = (android.support.design.widget.TabLayout) bindings[4];
        this.landingContainer = (android.widget.FrameLayout) bindings[7];
        this.optionMenuButton = (android.widget.ImageButton) bindings[6];
        this.searchButton = (android.widget.ImageButton) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 is the root passed in, cleared of its layout tag once mapping is done.
        this.rootLayout.setTag(null);
        this.searchView = (android.support.v7.widget.SearchView) bindings[2];
        this.toolbarContainer = (android.support.constraint.ConstraintLayout) bindings[3];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Only the one bit 0x1 is used, so any non-zero value counts as pending.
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
            // After this, hasPendingBindings() returns false until invalidateAll() runs again.
            this.dirtyFlags = 0;
        }
    }
}

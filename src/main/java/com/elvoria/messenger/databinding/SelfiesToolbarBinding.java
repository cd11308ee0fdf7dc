/*
 * Exposes the views of a layout with a toolbar, a tab layout, a search button, a landing frame and
 * a floating action button. The constructor turns the five-entry id table into a six-slot array
 * with mapBindings and casts each slot to its field. The root stays private and its tag is
 * cleared. Nothing is bound to variables, so the methods at the end only move one dirty flag
 * between 0x1 and 0 under the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.elvoria.messenger.R;

public class SelfiesToolbarBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar_selfies, 1);
        sViewsWithIds.put(R.id.selfies_tab_layout, 2);
        // The ids keep their own spellings here (ibSearch, floatingActionButton) while the fields
        // use other names. Only the slot numbers link the two.
        sViewsWithIds.put(R.id.ibSearch, 3);
        sViewsWithIds.put(R.id.fl_selfie_landing, 4);
        sViewsWithIds.put(R.id.floatingActionButton, 5);
    }
    // views
    public final FrameLayout landingContainer;
    public final FloatingActionButton floatingActionButton;
    public final ImageButton searchButton;
    /**
     * This field is private and is used only to clear the root's tag; outside code uses getRoot().
     */
    private final ConstraintLayout rootLayout;
    public final TabLayout selfiesTabs;
    public final Toolbar selfiesToolbar;

    public SelfiesToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The root plus five ids gives six slots. The Toolbar cast at slot 1 and the TabLayout
        // cast at slot 2 must match the layout's widgets.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.landingContainer = (FrameLayout) bindings[4];
        this.floatingActionButton = (FloatingActionButton) bindings[5];
        this.searchButton = (ImageButton) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selfiesTabs = (TabLayout) bindings[2];
        this.selfiesToolbar = (Toolbar) bindings[1];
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

/*
 * Binds the selfies grid screen, a FrameLayout root with one FrameLayout container, to typed
 * fields. The constructor takes the two slots from mapBindings, root at 0 and container at 1. It
 * then calls invalidateAll, which marks a rebind and asks for one. dirtyFlags, guarded by this
 * object's lock, is the only state that invalidateAll, hasPendingBindings and executeBindings
 * share.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

public class SelfiesGridBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Places fl_selfies_grid_activity at slot 1. Slot 0 holds the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_selfies_grid_activity, 1);
    }

    public final FrameLayout flSelfiesGridActivity;
    private final FrameLayout rootLayout;
    /**
     * -1 at first and 1 after construction. Zero only once executeBindings has run.
     */
    private long dirtyFlags = -1;

    public SelfiesGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: root and the single container.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.flSelfiesGridActivity = (FrameLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Takes and clears the flags atomically with respect to invalidateAll, which uses the same
        // lock.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

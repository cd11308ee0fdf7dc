/*
 * Binds the profile options screen, a FrameLayout root holding one FrameLayout container, to typed
 * fields. The constructor gets a two-slot array with the root at 0 and the container at 1. It then
 * calls invalidateAll, which sets the shared dirtyFlags under the lock and schedules a rebind.
 * hasPendingBindings reports the flag, and executeBindings clears it.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

public class ProfileOptionsBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Only fl_profile_options_activity is listed, at slot 1. Slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_profile_options_activity, 1);
    }

    public final FrameLayout flProfileOptionsActivity;
    private final FrameLayout rootLayout;
    /**
     * -1 until the constructor's invalidateAll sets 1. Nonzero means pending.
     */
    private long dirtyFlags = -1;

    public ProfileOptionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots: root plus the single container.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.flProfileOptionsActivity = (FrameLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so the view maps back to it.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // Snapshot and reset under one lock, so no pending mark is lost between the read and the
        // write.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

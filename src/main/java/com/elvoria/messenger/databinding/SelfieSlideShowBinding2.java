/*
 * Binds the selfie slideshow screen, a FrameLayout root with one FrameLayout container, to typed
 * fields. mapBindings fills two slots, root at 0 and container at 1, and the constructor casts
 * them. It then calls invalidateAll to mark a rebind as pending. dirtyFlags is shared under this
 * object's lock and is set by invalidateAll, read by hasPendingBindings and zeroed by
 * executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

public class SelfieSlideShowBinding2 extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Single entry placing fl_selfie_slide_show_activity at slot 1, next to the root at 0.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_selfie_slide_show_activity, 1);
    }

    public final FrameLayout flSelfieSlideShowActivity;
    private final FrameLayout rootLayout;
    /**
     * Nonzero means a rebind is pending. -1 becomes 1 during construction.
     */
    private long dirtyFlags = -1;

    public SelfieSlideShowBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 2 matches the root plus one id entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.flSelfieSlideShowActivity = (FrameLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view.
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
        // Copies the flags and clears them under the lock. hasPendingBindings returns false until
        // the next invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

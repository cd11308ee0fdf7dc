/*
 * Binds a layout with a FrameLayout root, an inner LinearLayout found by tag and a FrameLayout
 * found by id, the last exposed as pageContainer. The constructor fills all three from
 * mapBindings, registers the binding on the root and marks it dirty, and the dirty flag is read
 * and cleared under the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elvoria.messenger.R;

public class CreatePageActivityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only slot 2 is mapped by id; slots 0 and 1 come from binding tags, which is why just
        // those two views get setTag(null) below.
        sViewsWithIds.put(R.id.fl_create_page_activity, 2);
    }

    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    private final FrameLayout rootLayout;
    private final LinearLayout formLayout;
    public final FrameLayout pageContainer;

    public CreatePageActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 covers slots 0 through 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.formLayout = (LinearLayout) bindings[1];
        this.formLayout.setTag(null);
        this.pageContainer = (FrameLayout) bindings[2];
        // Stores this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the same lock as invalidateAll.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

/*
 * Binds the slideshow screen, a FrameLayout root with one FrameLayout container, to typed fields.
 * mapBindings returns two slots, root at 0 and container at 1, which the constructor casts and
 * stores. It then calls invalidateAll so a rebind is pending and requested. The three binding
 * methods share dirtyFlags under this object's lock to set, test and clear that pending state.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

public class SlideShowBinding2 extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Single entry: fl_slide_show_activity at slot 1.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fl_slide_show_activity, 1);
    }

    public final FrameLayout flSlideShowActivity;
    private final FrameLayout rootLayout;
    /**
     * Nonzero means pending. It starts at -1 and is set to 1 by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public SlideShowBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 fits the root plus one table entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.flSlideShowActivity = (FrameLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to the root view.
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
        // Zeroes the flags under the lock, so hasPendingBindings returns false until the next
        // invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

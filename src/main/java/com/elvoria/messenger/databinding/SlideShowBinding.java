/*
 * Binds a linear-layout root that holds a single pager of the app's own CrashFreeViewPager type,
 * mapped from a two-slot array. Only a dirty flag is tracked: invalidateAll sets it, and
 * executeBindings clears it under the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.elvoria.messenger.R;
import com.elvoria.messenger.views.CrashFreeViewPager;

public class SlideShowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // This is the only mapped id, slot 1 in a two-slot array with the root at 0.
        sViewsWithIds.put(R.id.vp_slide_show, 1);
    }
    // views
    public final CrashFreeViewPager slideShowPager;
    private final LinearLayout rootLayout;

    public SlideShowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The view carrying this id must be a CrashFreeViewPager, or the cast throws
        // ClassCastException.
        this.slideShowPager = (CrashFreeViewPager) bindings[1];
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

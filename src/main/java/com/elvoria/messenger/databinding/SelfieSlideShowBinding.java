/*
 * Binds a layout that holds a single pager inside a frame layout root. The pager is located by id
 * into slot 1 and the root takes slot 0. Nothing is bound: invalidateAll flags a rebind and
 * executeBindings clears the flag.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class SelfieSlideShowBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.vp_selfie_slide_show, 1);
    }

    private long dirtyFlags = -1L;
    /**
     * Typed as the app's own pager class, so the view with this id in the layout must be that
     * class or the constructor's cast fails.
     */
    public final com.elvoria.messenger.views.CrashFreeViewPager slideShowPager;
    private final android.widget.FrameLayout rootLayout;

    public SelfieSlideShowBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.slideShowPager = (com.elvoria.messenger.views.CrashFreeViewPager) bindings[1];
        setRootTag(root);

        // After this call dirtyFlags is 0x1, and it stays nonzero until executeBindings runs.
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

/*
 * Binds a layout of five views: a RelativeLayout root, an inner RelativeLayout, an ImageButton, an
 * ImageView and a FrameLayout. The constructor fills them from mapBindings and keeps them as final
 * fields, then registers itself on the root and marks itself dirty; the lock-guarded dirty flag is
 * cleared by executeBindings, which updates no views.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvoria.messenger.R;

public class ImageFilterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 4 come from these ids; slot 0, the root, is found by binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_buttons_container, 1);
        sViewsWithIds.put(R.id.button_accept_image, 2);
        sViewsWithIds.put(R.id.iv_filter_main, 3);
        sViewsWithIds.put(R.id.grav, 4);
    }

    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    public final ImageButton acceptButton;
    public final FrameLayout gravLayer;
    public final ImageView filterImage;
    public final RelativeLayout buttonsContainer;
    private final RelativeLayout rootLayout;

    public ImageFilterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is one past slot 4, the highest mapped index.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.acceptButton = (ImageButton) bindings[2];
        this.gravLayer = (FrameLayout) bindings[4];
        this.filterImage = (ImageView) bindings[3];
        this.buttonsContainer = (RelativeLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's binding tag; the views found by id are left untouched.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() after releasing it.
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
            // Nonzero from construction, since dirtyFlags starts at -1L, until executeBindings
            // swaps it to 0.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Cleared under the same lock as invalidateAll, so a later mark waits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

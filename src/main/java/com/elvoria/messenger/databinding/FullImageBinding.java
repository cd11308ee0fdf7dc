/*
 * Exposes the views of a full-image screen as public fields: a top bar with two image buttons and
 * a title, a large image view, a button and a frame layout, all under a relative layout root.
 * Seven ids map to slots 1 to 7 and the root takes slot 0, so mapBindings is asked for 8 slots.
 * invalidateAll in the constructor flags a pending rebind; executeBindings clears the flag and
 * binds no data.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class FullImageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.rl_top_bar, 1);
        viewIds.put(R.id.button_cross, 2);
        viewIds.put(R.id.tv_title, 3);
        viewIds.put(R.id.button_tick, 4);
        viewIds.put(R.id.iv_full_image, 5);
        viewIds.put(R.id.button_, 6);
        viewIds.put(R.id.grav, 7);
    }

    /**
     * Starts as -1 so hasPendingBindings is true even before the constructor finishes;
     * invalidateAll then narrows it to 0x1.
     */
    private long dirtyFlags = -1L;
    public final android.widget.Button button;
    public final android.widget.ImageButton btnCross;
    public final android.widget.ImageButton btnTick;
    public final android.widget.FrameLayout grav;
    public final android.widget.ImageView ivFullImage;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.RelativeLayout rlTopBar;
    public final android.widget.TextView tvTitle;

    public FullImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewIds);
        this.button = (android.widget.Button) bindings[6];
        this.btnCross = (android.widget.ImageButton) bindings[2];
        this.btnTick = (android.widget.ImageButton) bindings[4];
        this.grav = (android.widget.FrameLayout) bindings[7];
        this.ivFullImage = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because every other view here was found by id, not by
        // tag.
        this.rootLayout.setTag(null);
        this.rlTopBar = (android.widget.RelativeLayout) bindings[1];
        this.tvTitle = (android.widget.TextView) bindings[3];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);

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

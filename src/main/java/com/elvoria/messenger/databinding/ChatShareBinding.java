/*
 * Binds one layout to typed view fields: a frame layout at the root and a second frame layout
 * found by its id. The constructor collects the views, then invalidateAll marks the binding dirty
 * and requests a rebind. executeBindings only takes and clears the dirty flags, since no view here
 * receives a bound value.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ChatShareBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.fl_chat_share, 1);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1, so a pending
     * rebind is reported from the start.
     */
    private long dirtyFlags = -1L;
    public final android.widget.FrameLayout flChatShare;
    private final android.widget.FrameLayout rootLayout;

    public ChatShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array length of 2 covers root slot 0 plus the one id mapped to slot 1 above.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewIds);
        this.flChatShare = (android.widget.FrameLayout) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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

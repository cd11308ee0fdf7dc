/*
 * Gives typed access to an empty-state layout: a linear layout root, a text view and a button,
 * each pulled from the view tree by id into a fixed slot. Dirty state lives in one long guarded by
 * this object's lock. invalidateAll sets it and requests a rebind, and executeBindings clears it
 * without touching any view.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class EmptyPageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.tv_page_empty_message, 1);
        viewIds.put(R.id.button_page_add_item, 2);
    }

    private long dirtyFlags = -1L;
    public final android.widget.Button buttonPageAddItem;
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvPageEmptyMessage;

    public EmptyPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, and 1 and 2 come from the id table, which is why the casts
        // below read exactly those indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.buttonPageAddItem = (android.widget.Button) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so the binding tag read during mapping does not stay on the view.
        this.rootLayout.setTag(null);
        this.tvPageEmptyMessage = (android.widget.TextView) bindings[1];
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

/*
 * Exposes the two text views of a card-shaped item, a date and an amount, both located by id under
 * the card root. Nothing is bound to them here. The dirty flag is set by invalidateAll in the
 * constructor and cleared by executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class TransactionItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.tv_date, 1);
        viewIds.put(R.id.tv_amount, 2);
    }

    private long dirtyFlags = -1L;
    private final android.support.v7.widget.CardView rootCard;
    public final android.widget.TextView tvAmount;
    public final android.widget.TextView tvDate;

    public TransactionItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The date goes to slot 1 and the amount to slot 2, per the id table, and the casts below
        // must match.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootCard = (android.support.v7.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.tvAmount = (android.widget.TextView) bindings[2];
        this.tvDate = (android.widget.TextView) bindings[1];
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
            // True from construction until the first executeBindings, because invalidateAll leaves
            // 0x1 set.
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

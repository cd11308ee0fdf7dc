/*
 * Binds the transactions screen's views to typed fields. These are an app bar, a collapsing
 * toolbar, a header, and a RecyclerView for the transaction items, inside a ConstraintLayout root
 * and a CardView. mapBindings fills six slots. The root at 0 and the CardView at 1 have no
 * id-table entry, while the other four come from ids at 2 to 5. dirtyFlags, guarded by this
 * object's lock, links invalidateAll, hasPendingBindings and executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvoria.messenger.R;

public class TransactionsBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * The table starts at 2 because slots 0 and 1 go to the root and the CardView, which are
     * mapped without an id entry.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ll_header, 2);
        viewsWithIds.put(R.id.app_bar_layout, 3);
        viewsWithIds.put(R.id.collapsing_toolbar, 4);
        viewsWithIds.put(R.id.rv_transac_items, 5);
    }

    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final RelativeLayout llHeader;
    private final ConstraintLayout rootLayout;
    /**
     * Private, so callers reach the CardView only through the layout, not through this binding.
     */
    private final CardView cardView;
    /**
     * -1 until construction ends, then 1. Nonzero means a rebind is pending.
     */
    private long dirtyFlags = -1;
    public final RecyclerView rvTransacItems;

    public TransactionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: 0 and 1 for the two views outside the id table, 2 to 5 for the table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[4];
        this.llHeader = (RelativeLayout) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[1];
        // Like the root, the CardView filled slot 1 without an id entry, and its tag is cleared
        // here as well.
        this.cardView.setTag(null);
        this.rvTransacItems = (RecyclerView) bindings[5];
        // Attaches this binding to the root view.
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
        // Reads and zeroes the flags under the lock, leaving no pending mark until invalidateAll
        // runs again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

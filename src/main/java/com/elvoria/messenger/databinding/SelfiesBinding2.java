/*
 * Gives typed access to a card-rooted layout containing a swipe-refresh layout and a recycler
 * view, both looked up by id. The card is slot 0 and is held privately, while the two other views
 * are public. The binding tracks only a pending-rebind flag, which invalidateAll sets to 0x1 and
 * executeBindings clears.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class SelfiesBinding2 extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.srl_selfie_refresh, 1);
        viewIds.put(R.id.rv_selfies, 2);
    }

    private long dirtyFlags = -1L;
    public final android.support.v7.widget.RecyclerView rvSelfies;
    private final android.support.v7.widget.CardView rootCard;
    public final android.support.v4.widget.SwipeRefreshLayout srlSelfieRefresh;

    public SelfiesBinding2(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the card root at 0, the refresh layout from slot 1 and the recycler view
        // from slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.rootCard = (android.support.v7.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.rvSelfies = (android.support.v7.widget.RecyclerView) bindings[2];
        this.srlSelfieRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Asks the framework to run executeBindings on a later pass; until then hasPendingBindings
        // reports the flag set above.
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

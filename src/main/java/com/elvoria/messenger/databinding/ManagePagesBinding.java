/*
 * Gives typed access to a layout's card, label and list. The constructor has mapBindings fill a
 * four-slot array from the id table, then casts slot 0 to the root and slots 1 to 3 to the fields.
 * With no variables to bind, the dirty flags only show whether a rebind has been requested since
 * the last executeBindings cleared them.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class ManagePagesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cv_manage_create_page, 1);
        sViewsWithIds.put(R.id.tv_manage_create_page, 2);
        sViewsWithIds.put(R.id.rv_manage_pages, 3);
    }
    // views
    public final CardView createPageCard;
    /**
     * This field is private, so callers reach the root view through the base class's getRoot().
     */
    private final RelativeLayout rootLayout;
    public final RecyclerView managePagesList;
    public final TextView createPageLabel;

    public ManagePagesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are four slots, the root plus the three ids put in the static block. If a layout
        // view's type differs from its cast below, a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.createPageCard = (CardView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.managePagesList = (RecyclerView) bindings[3];
        this.createPageLabel = (TextView) bindings[2];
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

/*
 * Binds the views of a layout with a swipe-refresh container, a list, an empty-state container
 * holding an image, and a message label. The constructor fills a six-slot array through
 * mapBindings using the id table, casts each slot into a final field, and clears the root's tag.
 * The layout has no bound variables, so the three methods at the end only set, test and clear a
 * single dirty flag under the instance lock. The base class's rebind request depends on that flag.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class NotificationsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 5 must match the casts in the constructor. For example, the id at slot 3 is
        // cast to LinearLayout, so moving an id means changing both places.
        sViewsWithIds.put(R.id.srl_norifications, 1);
        sViewsWithIds.put(R.id.rv_notifications, 2);
        sViewsWithIds.put(R.id.no_items, 3);
        sViewsWithIds.put(R.id.animation_view, 4);
        sViewsWithIds.put(R.id.tv_page_empty_message, 5);
    }
    // views
    public final ImageView animationView;
    private final CoordinatorLayout rootLayout;
    public final LinearLayout noItemsContainer;
    public final RecyclerView notificationsList;
    public final SwipeRefreshLayout notificationsRefresh;
    public final TextView emptyMessageLabel;

    public NotificationsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.animationView = (ImageView) bindings[4];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noItemsContainer = (LinearLayout) bindings[3];
        this.notificationsList = (RecyclerView) bindings[2];
        this.notificationsRefresh = (SwipeRefreshLayout) bindings[1];
        this.emptyMessageLabel = (TextView) bindings[5];
        setRootTag(root);
        // The flags go to 0x1, so hasPendingBindings() returns true straight after construction
        // until the first executeBindings() clears them.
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

/*
 * Binds a user-detail header whose root is an app bar layout. Its other views are a collapsing
 * toolbar, a user picture, name, friends and followers texts, a container layout, a plain view and
 * a toolbar. Eight ids fill slots 1 to 8, and the root, exposed as appBarLayout4, fills slot 0.
 * The constructor ends with invalidateAll, which flags a rebind; executeBindings only resets that
 * flag, since no data is bound into these views.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class UserDetailBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Maps each id to the slot the constructor reads. Slot 0 is absent because the root always
        // goes there.
        viewIds.put(R.id.toolbarLayout, 1);
        viewIds.put(R.id.view2, 2);
        viewIds.put(R.id.ivUserPic, 3);
        viewIds.put(R.id.tvUserName, 4);
        viewIds.put(R.id.llUserdetailContainer, 5);
        viewIds.put(R.id.tvUserFriends, 6);
        viewIds.put(R.id.tvUserFollowers, 7);
        viewIds.put(R.id.toolbar_selfies, 8);
    }

    private long dirtyFlags = -1L;
    public final android.support.design.widget.AppBarLayout appBarLayout4;
    public final android.widget.ImageView ivUserPic;
    public final android.widget.LinearLayout llUserdetailContainer;
    public final android.support.design.widget.CollapsingToolbarLayout toolbarLayout;
    public final android.support.v7.widget.Toolbar toolbarSelfies;
    public final android.widget.TextView tvUserFollowers;
    public final android.widget.TextView tvUserFriends;
    public final android.widget.TextView tvUserName;
    public final android.view.View view2;

    public UserDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is one more than the highest slot, 8, which the toolbar uses.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIds);
        this.appBarLayout4 = (android.support.design.widget.AppBarLayout) bindings[0];
        // Only the root had a tag to clear; the other eight views came from the id table.
        this.appBarLayout4.setTag(null);
        this.ivUserPic = (android.widget.ImageView) bindings[3];
        this.llUserdetailContainer = (android.widget.LinearLayout) bindings[5];
        this.toolbarLayout = (android.support.design.widget.CollapsingToolbarLayout) bindings[1];
        this.toolbarSelfies = (android.support.v7.widget.Toolbar) bindings[8];
        this.tvUserFollowers = (android.widget.TextView) bindings[7];
        this.tvUserFriends = (android.widget.TextView) bindings[6];
        this.tvUserName = (android.widget.TextView) bindings[4];
        this.view2 = (android.view.View) bindings[2];
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1 with the single bit this binding uses.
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

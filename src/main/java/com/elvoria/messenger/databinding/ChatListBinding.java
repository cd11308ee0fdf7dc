/*
 * Binds the chat list layout: a root frame, a swipe-to-refresh container, a grid list and a
 * progress bar, cast from the four slots mapBindings() returns. The constructor finishes by
 * marking the binding dirty, and executeBindings() clears the mark under the same lock that
 * hasPendingBindings() reads.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ChatListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.srl_chat_refresh, 1);
        sViewsWithIds.put(R.id.rv_chat, 2);
        sViewsWithIds.put(R.id.pb_chat_contacts, 3);
    }
    // views
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.ProgressBar chatProgress;
    public final com.elvoria.messenger.views.GridRecyclerView chatList;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    /**
     * Every bit is set at the start, so hasPendingBindings() is already true while the constructor
     * runs.
     */
    private long dirtyFlags = -1;
    public ChatListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 for the root and 1 to 3 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.chatProgress = (android.widget.ProgressBar) bindings[3];
        this.chatList = (com.elvoria.messenger.views.GridRecyclerView) bindings[2];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so any earlier bits are replaced by the single 0x1
                // bit.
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

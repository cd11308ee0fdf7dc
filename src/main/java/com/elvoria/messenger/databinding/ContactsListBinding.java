/*
 * Binds the contacts list layout, which embeds the contact permission layout as a nested
 * ContactPermissionRequestBinding next to a swipe-refresh container and a list. Invalidation, the
 * pending check and execution each pass through to the nested binding. invalidateAll() marks both
 * bindings, hasPendingBindings() is true if either is dirty, and executeBindings() runs the child
 * after clearing its own flag.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class ContactsListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        // Declares that the view at slot 0 includes contact_permission_request, whose binding
        // mapBindings() puts at slot 1, so the ids then start at 2.
        sIncludes.setIncludes(0, new String[] {"contact_permission_request"}, new int[] {1}, new int[] {R.layout.contact_permission_request});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swr_refresh_contactlist, 2);
        sViewsWithIds.put(R.id.rv_contacts, 3);
    }
    // views
    public final ContactPermissionRequestBinding contactPermissionRequest;
    public final android.widget.FrameLayout rootLayout;
    public final android.support.v7.widget.RecyclerView contactsList;
    public final android.support.v4.widget.SwipeRefreshLayout contactsRefresh;
    private long dirtyFlags = -1;
    public ContactsListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Passes 1 where the bindings without an include pass 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contactPermissionRequest = (ContactPermissionRequestBinding) bindings[1];
        // Registers the nested binding with the base class as contained in this one.
        setContainedBinding(this.contactPermissionRequest);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contactsList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.contactsRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2 rather than the 0x1 that the include-free bindings use.
                dirtyFlags = 0x2L;
        }
        this.contactPermissionRequest.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (contactPermissionRequest.hasPendingBindings()) {
            return true;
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
        executeBindingsOn(contactPermissionRequest);
    }
}

/*
 * Maps the contact permission prompt's root, image, three text views and allow button out of a
 * six-slot array and keeps them as final fields. Its dirty flag is set in the constructor and by
 * invalidateAll(), and cleared by executeBindings(), each time while holding the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

/**
 * View-only binding. ContactsListBinding includes this layout, and its invalidateAll() and hasPendingBindings()
 * call into this one.
 */
public class ContactPermissionRequestBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Indexes 1 to 5 here must match the casts in the constructor. The root takes index 0,
        // which is why the table starts at 1.
        sViewsWithIds.put(R.id.textView2, 1);
        sViewsWithIds.put(R.id.textView3, 2);
        sViewsWithIds.put(R.id.iv_main_image, 3);
        sViewsWithIds.put(R.id.textView4, 4);
        sViewsWithIds.put(R.id.bt_allow, 5);
    }
    // views
    public final android.widget.Button allowButton;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.ImageView mainImage;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView descriptionText;
    private long dirtyFlags = -1;
    public ContactPermissionRequestBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 6 is one root slot plus the five ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.allowButton = (android.widget.Button) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mainImage = (android.widget.ImageView) bindings[3];
        this.titleText = (android.widget.TextView) bindings[1];
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.descriptionText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // When this binding is nested in ContactsListBinding, that parent's invalidateAll() calls
        // this method again, so the flag ends up set either way.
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
            // True only while a bit from the initial -1 or from invalidateAll() has not yet been
            // cleared by executeBindings().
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
            // Zeroing here is what lets ContactsListBinding.hasPendingBindings(), which also asks
            // this binding, return false.
            this.dirtyFlags = 0;
        }
    }
}

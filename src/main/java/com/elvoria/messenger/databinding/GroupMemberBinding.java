/*
 * Binds one contact to a grid item that shows an image and a name. setContact stores the contact,
 * raises bit 0x1 and requests a rebind; invalidateAll raises bit 0x2. executeBindings takes both
 * bits under the lock and, when either is set, reads the contact's name and writes it to the name
 * text view. The image view is exposed but never written here. The static inflate methods create
 * the item's layout and return this binding for it.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class GroupMemberBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Only the image is found by id. The name view gets slot 1 from its binding tag in the
        // layout, which is why it has no entry here.
        viewIds.put(R.id.iv_group_member, 2);
    }

    private com.elvoria.messenger.firebase.FChatContact mContact;
    private long dirtyFlags = -1L;
    public final android.widget.ImageView ivGroupMember;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvName;

    public GroupMemberBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewIds);
        this.ivGroupMember = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvName = (android.widget.TextView) bindings[1];
        // Clears the binding tag that placed this view in slot 1.
        this.tvName.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. setContact uses 0x1, and executeBindings reacts to
                // either one through the 0x3 mask.
                dirtyFlags = 0x2L;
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

    public void setContact(com.elvoria.messenger.firebase.FChatContact contact) {
        this.mContact = contact;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Registered callbacks learn of the new contact here, but the text itself changes only
        // when executeBindings runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
        @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.elvoria.messenger.firebase.FChatContact contact = mContact;
        java.lang.String tvNameDummyTextViewNameContact = null;


        // Example: after setContact alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the name
        // is read; a null contact leaves the text value null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (contact != null) {
                    // read contact.name
                    tvNameDummyTextViewNameContact = contact.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameDummyTextViewNameContact);
        }
    }
    public static GroupMemberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the layout grid_item_create_group_member resolving to this binding class.
     */
    public static GroupMemberBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (GroupMemberBinding)android.databinding.DataBindingUtil.inflate(
            inflater, com.elvoria.messenger.R.layout.grid_item_create_group_member, root, attachToRoot, bindingComponent);
    }
}

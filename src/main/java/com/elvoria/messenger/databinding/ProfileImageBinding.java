/*
 * Holds typed references to a layout with an image container, an image with its progress bar,
 * change-picture and edit-name buttons, name and number labels, and a list. The constructor has
 * mapBindings fill nine slots from the id table and casts each slot once. The root is kept private
 * and its tag is cleared. No variable is bound, so the dirty flag only follows the cycle in which
 * invalidateAll sets 0x1 and requests a rebind, hasPendingBindings reports it, and executeBindings
 * resets it to 0.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class ProfileImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_profile_image_container, 1);
        sViewsWithIds.put(R.id.iv_profile_image, 2);
        sViewsWithIds.put(R.id.pb_profile_image, 3);
        sViewsWithIds.put(R.id.button_profile_change_pic, 4);
        sViewsWithIds.put(R.id.tv_profile_name, 5);
        sViewsWithIds.put(R.id.button_profile_edit_name, 6);
        sViewsWithIds.put(R.id.tv_profile_number, 7);
        // The list is at slot 8, the highest slot, so the constructor passes 9 as the array size.
        sViewsWithIds.put(R.id.rv_profile, 8);
    }
    // views
    public final ImageButton changePicButton;
    public final ImageButton editNameButton;
    public final ImageView profileImage;
    public final RelativeLayout profileImageContainer;
    /**
     * This field is private; outside code gets the root view from the base class's getRoot().
     */
    private final RelativeLayout rootLayout;
    public final ProgressBar profileImageProgress;
    public final RecyclerView profileList;
    public final TextView nameLabel;
    public final TextView numberLabel;

    public ProfileImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each of slots 0 to 8 is read once below. The two ImageButtons come from slots 4 and 6,
        // with the name label between them at slot 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.changePicButton = (ImageButton) bindings[4];
        this.editNameButton = (ImageButton) bindings[6];
        this.profileImage = (ImageView) bindings[2];
        this.profileImageContainer = (RelativeLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImageProgress = (ProgressBar) bindings[3];
        this.profileList = (RecyclerView) bindings[8];
        this.nameLabel = (TextView) bindings[5];
        this.numberLabel = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // This write and the reads in hasPendingBindings() and executeBindings() share the lock on this instance, so a 64-bit
        // flag value is never seen half-written.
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
        // The result is false only while the flags are 0, that is, from the end of
        // executeBindings() until the next invalidateAll().
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags in one locked step. An invalidateAll that runs after the lock
        // is released stays pending for the next hasPendingBindings().
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

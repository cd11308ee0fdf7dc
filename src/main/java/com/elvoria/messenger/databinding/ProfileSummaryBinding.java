/*
 * Binds a constraint-based layout with a full image, a divider-like view, an info container and
 * four tappable sections. The sections cover selfies with a count, a top selfie, shout-outs with a
 * badge, and settings, and a guideline is also bound. The seventeen ids map to slots 1 to 17, and
 * the constructor casts every slot into a public final field. Several field types differ from what
 * their names suggest, so the casts, not the names, set what each field is. As in the other
 * bindings here, only a dirty flag is kept. It is set to 0x1 by invalidateAll, checked by
 * hasPendingBindings, and reset by executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class ProfileSummaryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_profile_full_image, 1);
        // The view with this id is cast to a plain View (headerDivider), so the cast succeeds
        // whatever widget carries the id.
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.linearLayout3, 3);
        sViewsWithIds.put(R.id.ll_selfies, 4);
        sViewsWithIds.put(R.id.tv_profile_selfies_count, 5);
        sViewsWithIds.put(R.id.tv_profile_images_selfies_label, 6);
        sViewsWithIds.put(R.id.ll_top_selfie, 7);
        sViewsWithIds.put(R.id.button_profile_image_top_selfie, 8);
        sViewsWithIds.put(R.id.tv_top_selfie_label, 9);
        sViewsWithIds.put(R.id.ll_shoutout, 10);
        sViewsWithIds.put(R.id.tv_profile_badge, 11);
        sViewsWithIds.put(R.id.button_profile_image_shout_outs, 12);
        sViewsWithIds.put(R.id.tv_shoutout_label, 13);
        sViewsWithIds.put(R.id.ll_settings, 14);
        sViewsWithIds.put(R.id.iv_profile_image_up, 15);
        sViewsWithIds.put(R.id.tv_profile_image_settings_label, 16);
        // Slot 17 is the top slot, so the array has 18 entries. This id is cast to Guideline.
        sViewsWithIds.put(R.id.guideline5, 17);
    }
    // views
    public final TextView shoutOutsButton;
    public final ImageView topSelfieButton;
    public final ConstraintLayout rootLayout;
    public final Guideline guideline;
    public final ImageView profileFullImage;
    public final ImageView profileImageUp;
    public final LinearLayout profileInfoContainer;
    public final LinearLayout selfiesContainer;
    public final RelativeLayout settingsContainer;
    public final RelativeLayout shoutOutsContainer;
    public final LinearLayout topSelfieContainer;
    public final View headerDivider;
    public final TextView badgeLabel;
    public final TextView settingsLabel;
    public final TextView selfiesLabel;
    public final TextView selfiesCountLabel;
    public final TextView shoutOutsLabel;
    public final TextView topSelfieLabel;

    public ProfileSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every slot from 0 to 17 is cast exactly once below. Assigning one slot to two fields
        // would make both fields point to the same view.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.shoutOutsButton = (TextView) bindings[12];
        this.topSelfieButton = (ImageView) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideline = (Guideline) bindings[17];
        this.profileFullImage = (ImageView) bindings[1];
        this.profileImageUp = (ImageView) bindings[15];
        this.profileInfoContainer = (LinearLayout) bindings[3];
        this.selfiesContainer = (LinearLayout) bindings[4];
        this.settingsContainer = (RelativeLayout) bindings[14];
        this.shoutOutsContainer = (RelativeLayout) bindings[10];
        this.topSelfieContainer = (LinearLayout) bindings[7];
        this.headerDivider = (View) bindings[2];
        this.badgeLabel = (TextView) bindings[11];
        this.settingsLabel = (TextView) bindings[16];
        this.selfiesLabel = (TextView) bindings[6];
        this.selfiesCountLabel = (TextView) bindings[5];
        this.shoutOutsLabel = (TextView) bindings[13];
        this.topSelfieLabel = (TextView) bindings[9];
        setRootTag(root);
        // This runs last so that every field is set before the flag is marked and a rebind is
        // requested.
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

/*
 * Binds a form layout of 26 views: text inputs paired with TextInputLayouts, several TextViews and
 * ImageViews, two progress bars, two LinearLayouts, a ScrollView and a Button. The constructor
 * looks them up through mapBindings, casts each slot to its type and exposes all but the root as
 * public final fields. Only the root is found by binding tag; the rest come from the id table. A
 * lock-guarded dirty flag records pending work, set by invalidateAll and cleared by
 * executeBindings, which updates no views.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class CreateProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are layout ids and values are slots in the bindings array; slots 1 to 25 are all mapped
     * here, leaving slot 0 for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sv_create_profile, 1);
        sViewsWithIds.put(R.id.rl_login_image_selector, 2);
        sViewsWithIds.put(R.id.iv_profile_image, 3);
        sViewsWithIds.put(R.id.iv_profile_add_indicator, 4);
        sViewsWithIds.put(R.id.pb_profile_image, 5);
        sViewsWithIds.put(R.id.til_create_profile_fn, 6);
        sViewsWithIds.put(R.id.et_create_profile_fn, 7);
        sViewsWithIds.put(R.id.til_create_profile_ln, 8);
        sViewsWithIds.put(R.id.et_create_profile_ln, 9);
        sViewsWithIds.put(R.id.til_create_profile_location, 10);
        sViewsWithIds.put(R.id.et_create_profile_location, 11);
        sViewsWithIds.put(R.id.ll_create_profile_gender_container, 12);
        sViewsWithIds.put(R.id.et_create_profile_gender, 13);
        sViewsWithIds.put(R.id.iv_create_profile_male, 14);
        sViewsWithIds.put(R.id.iv_create_profile_female, 15);
        sViewsWithIds.put(R.id.ll_create_profile_dob, 16);
        sViewsWithIds.put(R.id.et_create_profile_dob_label, 17);
        sViewsWithIds.put(R.id.et_create_profile_dob_date, 18);
        sViewsWithIds.put(R.id.et_dob_slash_one, 19);
        sViewsWithIds.put(R.id.et_create_profile_dob_month, 20);
        sViewsWithIds.put(R.id.et_dob_slash_two, 21);
        sViewsWithIds.put(R.id.et_create_profile_dob_year, 22);
        sViewsWithIds.put(R.id.tv_dob_error, 23);
        sViewsWithIds.put(R.id.pb_profile_details, 24);
        sViewsWithIds.put(R.id.button_create_profile_save, 25);
    }

    /**
     * Starts with all 64 bits set, so hasPendingBindings is true from construction until
     * executeBindings first clears it.
     */
    private long dirtyFlags = -1L;

    // views
    public final Button saveButton;
    public final TextView dobDateLabel;
    public final TextView dobLabel;
    public final TextView dobMonthLabel;
    public final TextView dobYearLabel;
    public final TextInputEditText firstNameInput;
    public final TextView genderInput;
    public final TextInputEditText lastNameInput;
    public final TextInputEditText locationInput;
    public final TextView dobSlashOne;
    public final TextView dobSlashTwo;
    public final ImageView maleIcon;
    public final ImageView femaleIcon;
    public final ImageView addImageIndicator;
    public final ImageView profileImage;
    public final LinearLayout dobContainer;
    public final LinearLayout genderContainer;
    private final RelativeLayout rootLayout;
    public final ProgressBar detailsProgress;
    public final ProgressBar imageProgress;
    public final RelativeLayout imageSelector;
    public final ScrollView profileScroll;
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final TextInputLayout locationLayout;
    public final TextView dobErrorLabel;

    public CreateProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 tells the base class there are no observed local fields, so it keeps no
        // field observers.
        super(bindingComponent, root, 0);
        // 26 is one above the highest mapped slot, 25 for the save button, so every index fits;
        // adding an id to the table above means raising this count too.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.saveButton = (Button) bindings[25];
        this.dobDateLabel = (TextView) bindings[18];
        this.dobLabel = (TextView) bindings[17];
        this.dobMonthLabel = (TextView) bindings[20];
        this.dobYearLabel = (TextView) bindings[22];
        this.firstNameInput = (TextInputEditText) bindings[7];
        this.genderInput = (TextView) bindings[13];
        this.lastNameInput = (TextInputEditText) bindings[9];
        this.locationInput = (TextInputEditText) bindings[11];
        this.dobSlashOne = (TextView) bindings[19];
        this.dobSlashTwo = (TextView) bindings[21];
        this.maleIcon = (ImageView) bindings[15];
        this.femaleIcon = (ImageView) bindings[14];
        this.addImageIndicator = (ImageView) bindings[4];
        this.profileImage = (ImageView) bindings[3];
        this.dobContainer = (LinearLayout) bindings[16];
        this.genderContainer = (LinearLayout) bindings[12];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root is cleared because it alone was found by its binding tag; views found by
        // id keep their tags.
        this.rootLayout.setTag(null);
        this.detailsProgress = (ProgressBar) bindings[24];
        this.imageProgress = (ProgressBar) bindings[5];
        this.imageSelector = (RelativeLayout) bindings[2];
        this.profileScroll = (ScrollView) bindings[1];
        // Each TextInputLayout and its TextInputEditText sit in adjacent slots (6 and 7, 8 and 9,
        // 10 and 11) and are held as separate fields.
        this.firstNameLayout = (TextInputLayout) bindings[6];
        this.lastNameLayout = (TextInputLayout) bindings[8];
        this.locationLayout = (TextInputLayout) bindings[10];
        this.dobErrorLabel = (TextView) bindings[23];
        // Registers this binding on the root view, so the base class can find it from that view.
        setRootTag(root);
        // Runs last, after every field is set, so a rebind it requests sees a fully built binding.
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, then calls requestRebind() after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means either the initial all-bits value or the bit set by invalidateAll.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the same lock as invalidateAll keeps a mark made after this
            // swap for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

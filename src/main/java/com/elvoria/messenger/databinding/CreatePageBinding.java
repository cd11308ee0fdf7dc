/*
 * Exposes the create-page form as typed fields: a scroll view, profile image views, title and
 * description inputs with their layouts, category and audience spinners with labels, two
 * guidelines, a progress bar and a create button. All sixteen come from one array that
 * mapBindings() fills from the inflated root, indexed by the sViewsWithIds table. The constructor
 * then tags the root, marks itself dirty and requests a rebind. The dirty flag is the only mutable
 * state, and it is read and written under the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class CreatePageBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers run from 1 to 15 with no gaps. Adding a view means taking slot 16 and
        // raising the 16 passed to mapBindings().
        sViewsWithIds.put(R.id.scrollView2, 1);
        sViewsWithIds.put(R.id.iv_profile_image_container, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.guideline6, 4);
        sViewsWithIds.put(R.id.til_create_page_title, 5);
        sViewsWithIds.put(R.id.et_create_page_title, 6);
        sViewsWithIds.put(R.id.til_create_page_desc, 7);
        sViewsWithIds.put(R.id.et_create_page_desc, 8);
        sViewsWithIds.put(R.id.tv_category_label, 9);
        sViewsWithIds.put(R.id.tv_language_label, 10);
        sViewsWithIds.put(R.id.guideline4, 11);
        sViewsWithIds.put(R.id.sp_category, 12);
        sViewsWithIds.put(R.id.sp_target_audience, 13);
        sViewsWithIds.put(R.id.pb_create_page, 14);
        sViewsWithIds.put(R.id.button_create_page, 15);
    }
    // views
    public final android.widget.Button createPageButton;
    public final android.support.design.widget.TextInputEditText descriptionInput;
    public final android.support.design.widget.TextInputEditText titleInput;
    public final android.support.constraint.Guideline secondaryGuideline;
    /**
     * Guidelines take slots too, because they carry ids in the layout even though they only
     * position other views.
     */
    public final android.support.constraint.Guideline primaryGuideline;
    public final android.widget.ImageView profileImage;
    public final android.widget.ImageView profileImageContainer;
    /**
     * Private, so outside code reaches the root through getRoot() instead.
     */
    private final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.ScrollView scrollView;
    public final android.widget.Spinner categorySpinner;
    public final android.widget.Spinner audienceSpinner;
    public final android.support.design.widget.TextInputLayout descriptionLayout;
    public final android.support.design.widget.TextInputLayout titleLayout;
    public final android.widget.TextView categoryLabel;
    public final android.widget.TextView languageLabel;
    private long dirtyFlags = -1;
    public CreatePageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The returned array is indexed by slot, so bindings[15] below is the view whose id the
        // table maps to 15, the create button.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.createPageButton = (android.widget.Button) bindings[15];
        this.descriptionInput = (android.support.design.widget.TextInputEditText) bindings[8];
        this.titleInput = (android.support.design.widget.TextInputEditText) bindings[6];
        this.secondaryGuideline = (android.support.constraint.Guideline) bindings[11];
        this.primaryGuideline = (android.support.constraint.Guideline) bindings[4];
        this.profileImage = (android.widget.ImageView) bindings[3];
        this.profileImageContainer = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        // Removes the tag the root carried into mapBindings(), and setRootTag() next links this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[14];
        this.scrollView = (android.widget.ScrollView) bindings[1];
        this.categorySpinner = (android.widget.Spinner) bindings[12];
        this.audienceSpinner = (android.widget.Spinner) bindings[13];
        this.descriptionLayout = (android.support.design.widget.TextInputLayout) bindings[7];
        this.titleLayout = (android.support.design.widget.TextInputLayout) bindings[5];
        this.categoryLabel = (android.widget.TextView) bindings[9];
        this.languageLabel = (android.widget.TextView) bindings[10];
        setRootTag(root);
        // Called after all fields are assigned, since the rebind it triggers may run
        // executeBindings() on this object.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // The bit is set before requestRebind() is called, the same order every binding here uses. executeBindings()
                // later reads and clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction dirtyFlags is 0x1, so this returns true. After
            // executeBindings() it is 0, and the method falls through to false.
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

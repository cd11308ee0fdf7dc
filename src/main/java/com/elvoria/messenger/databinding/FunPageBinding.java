/*
 * Collects the views of a page-detail layout under a constraint layout root. They are an image
 * with two gradient overlays, two buttons, title, follower and description texts, a verified
 * badge, a back image and two guidelines. Fifteen ids fill slots 1 to 15 and the root fills slot
 * 0. No value is bound to any view, so the dirty flag only records that a rebind was requested:
 * invalidateAll sets it to 0x1 and executeBindings resets it to 0.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class FunPageBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        // The slot numbers here are the indexes the constructor casts from. A slot changed here
        // must also change there, or a cast will pick the wrong view or fail with a
        // ClassCastException.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.iv_page_image_desc, 1);
        viewIds.put(R.id.gradient_bottom, 2);
        viewIds.put(R.id.gradient_top, 3);
        viewIds.put(R.id.fab_follow_fun_page, 4);
        viewIds.put(R.id.button_fun_view_page, 5);
        viewIds.put(R.id.view, 6);
        viewIds.put(R.id.tv_description_label, 7);
        viewIds.put(R.id.tv_image_desc_desc, 8);
        viewIds.put(R.id.title_name_container, 9);
        viewIds.put(R.id.tv_image_desc_title, 10);
        viewIds.put(R.id.iv_verified, 11);
        viewIds.put(R.id.tv_image_desc_followers, 12);
        viewIds.put(R.id.iv_slide_show_item_info_back, 13);
        viewIds.put(R.id.guideline2, 14);
        viewIds.put(R.id.guideline3, 15);
    }

    private long dirtyFlags = -1L;
    public final android.widget.Button buttonFunViewPage;
    public final android.support.constraint.Guideline guideline2;
    public final android.support.constraint.Guideline guideline3;
    public final android.view.View gradientBottom;
    public final android.view.View gradientTop;
    public final android.widget.ImageView ivPageImageDesc;
    public final android.widget.ImageView ivSlideShowItemInfoBack;
    public final android.widget.ImageView ivVerified;
    public final android.widget.RelativeLayout titleNameContainer;
    public final android.view.View view;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final android.widget.Button tvFabFollowFunPage;
    public final android.widget.TextView tvDescriptionLabel;
    public final android.widget.TextView tvImageDescDesc;
    public final android.widget.TextView tvImageDescFollowers;
    public final android.widget.TextView tvImageDescTitle;

    public FunPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 16 covers slot 0 and the highest mapped slot, 15; the array must be at least one longer
        // than any index in viewIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewIds);
        this.buttonFunViewPage = (android.widget.Button) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The field is typed as a Button, so the view the layout places in slot 4 must be a Button
        // or this cast fails.
        this.tvFabFollowFunPage = (android.widget.Button) bindings[4];
        this.gradientBottom = (android.view.View) bindings[2];
        this.gradientTop = (android.view.View) bindings[3];
        this.guideline2 = (android.support.constraint.Guideline) bindings[14];
        this.guideline3 = (android.support.constraint.Guideline) bindings[15];
        this.ivPageImageDesc = (android.widget.ImageView) bindings[1];
        this.ivSlideShowItemInfoBack = (android.widget.ImageView) bindings[13];
        this.ivVerified = (android.widget.ImageView) bindings[11];
        this.titleNameContainer = (android.widget.RelativeLayout) bindings[9];
        this.tvDescriptionLabel = (android.widget.TextView) bindings[7];
        this.tvImageDescDesc = (android.widget.TextView) bindings[8];
        this.tvImageDescFollowers = (android.widget.TextView) bindings[12];
        this.tvImageDescTitle = (android.widget.TextView) bindings[10];
        this.view = (android.view.View) bindings[6];
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x1 instead of OR-ing it is enough because it is the only flag this
                // binding uses; requestRebind then schedules executeBindings.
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
        // Reading and zeroing the flags in one synchronized block stops a concurrent invalidateAll
        // from being lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

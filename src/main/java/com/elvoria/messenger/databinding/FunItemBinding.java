/*
 * Binds one fun feed item: a card with its header, action buttons with counts, a comment area and
 * an empty-state message, plus a nested binding for an included back layout. mapBindings() fills a
 * 29-slot array, with slot 0 the root, slot 1 the included binding, and slots 2 to 28 the views
 * the sViewsWithIds table names. The nested binding follows this one through each step.
 * invalidateAll() marks it too, hasPendingBindings() asks it when this binding is clean, and
 * executeBindings() runs it after clearing this binding's flag.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class FunItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 29 must equal the slot count passed to mapBindings() below, one per slot from 0 to 28.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(29);
        // The include sits inside the root at slot 0 and its binding is stored at slot 1, which is
        // why the id table starts at 2.
        sIncludes.setIncludes(0, new String[] {"fun_item_back_constrained"}, new int[] {1}, new int[] {R.layout.fun_item_back_constrained});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_fun_one, 2);
        sViewsWithIds.put(R.id.ll_item_container, 3);
        sViewsWithIds.put(R.id.gradient_top, 4);
        sViewsWithIds.put(R.id.iv_slide_show_item_delete, 5);
        sViewsWithIds.put(R.id.view_gradient, 6);
        sViewsWithIds.put(R.id.iv_profile_pic, 7);
        sViewsWithIds.put(R.id.tv_user_name, 8);
        sViewsWithIds.put(R.id.bt_follow_page, 9);
        sViewsWithIds.put(R.id.ib_views, 10);
        sViewsWithIds.put(R.id.tv_views, 11);
        sViewsWithIds.put(R.id.rl_fun_option, 12);
        sViewsWithIds.put(R.id.rl_like, 13);
        sViewsWithIds.put(R.id.iv_slide_show_item_like, 14);
        sViewsWithIds.put(R.id.tv_fun_slide_likes, 15);
        sViewsWithIds.put(R.id.file_download, 16);
        sViewsWithIds.put(R.id.tv_downloads, 17);
        sViewsWithIds.put(R.id.iv_slide_show_item_info, 18);
        sViewsWithIds.put(R.id.iv_slide_show_item_whatsappshare, 19);
        sViewsWithIds.put(R.id.tv_fun_slide_whatsappshare, 20);
        sViewsWithIds.put(R.id.iv_slide_show_item_share, 21);
        sViewsWithIds.put(R.id.tv_fun_slide_share, 22);
        sViewsWithIds.put(R.id.tv_comment_label, 23);
        sViewsWithIds.put(R.id.rl_comment_container, 24);
        sViewsWithIds.put(R.id.iv_comments, 25);
        sViewsWithIds.put(R.id.tv_comment_count, 26);
        // Slots 27 and 28 are the highest, so a new view here would need slot 29 and both counts
        // raised to 30.
        sViewsWithIds.put(R.id.ll_fun_item_empty, 27);
        sViewsWithIds.put(R.id.tv_alert_message, 28);
    }
    // views
    public final com.elvoria.messenger.databinding.FunPageBinding funItemBack;
    public final android.widget.ImageButton viewsButton;
    public final android.widget.ImageButton commentsButton;
    public final android.widget.ImageButton downloadButton;
    public final android.widget.ImageView profileImage;
    public final android.widget.ImageButton deleteButton;
    public final android.widget.ImageButton infoButton;
    public final android.widget.ImageButton shareButton;
    public final android.widget.ImageButton whatsappShareButton;
    public final android.widget.RelativeLayout commentContainer;
    public final android.widget.RelativeLayout likeContainer;
    /**
     * Views from the fancybuttons and com.like libraries are cast the same way as platform views,
     * so the layout must use those classes at these ids.
     */
    public final mehdi.sakout.fancybuttons.FancyButton followPageButton;
    public final android.widget.FrameLayout funCard;
    public final android.widget.RelativeLayout rootLayout;
    public final android.view.View gradientTop;
    public final android.widget.LinearLayout emptyContainer;
    public final android.widget.LinearLayout itemContainer;
    public final android.widget.LinearLayout optionsContainer;
    public final android.widget.TextView userNameText;
    public final android.widget.TextView viewsText;
    public final android.widget.TextView alertMessage;
    public final android.widget.TextView commentCount;
    public final android.widget.TextView commentLabel;
    public final android.widget.TextView downloadsText;
    public final com.like.LikeButton likeButton;
    public final android.widget.TextView likesText;
    public final android.widget.TextView shareText;
    public final android.widget.TextView whatsappShareText;
    public final android.view.View gradientView;
    private long dirtyFlags = -1;
    public FunItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Passes 1 to the base constructor, as ContactsListBinding does for its include, where the
        // include-free bindings pass 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.followPageButton = (mehdi.sakout.fancybuttons.FancyButton) bindings[9];
        this.funCard = (android.widget.FrameLayout) bindings[2];
        this.funItemBack = (com.elvoria.messenger.databinding.FunPageBinding) bindings[1];
        // Links the nested binding to this one so the base class treats it as contained here.
        setContainedBinding(this.funItemBack);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 is the root, and its layout tag is cleared once mapping is done.
        this.rootLayout.setTag(null);
        this.gradientTop = (android.view.View) bindings[4];
        this.viewsButton = (android.widget.ImageButton) bindings[10];
        this.commentsButton = (android.widget.ImageButton) bindings[25];
        this.downloadButton = (android.widget.ImageButton) bindings[16];
        this.profileImage = (android.widget.ImageView) bindings[7];
        this.deleteButton = (android.widget.ImageButton) bindings[5];
        this.infoButton = (android.widget.ImageButton) bindings[18];
        this.shareButton = (android.widget.ImageButton) bindings[21];
        this.whatsappShareButton = (android.widget.ImageButton) bindings[19];
        this.emptyContainer = (android.widget.LinearLayout) bindings[27];
        this.itemContainer = (android.widget.LinearLayout) bindings[3];
        this.commentContainer = (android.widget.RelativeLayout) bindings[24];
        this.likeContainer = (android.widget.RelativeLayout) bindings[13];
        this.optionsContainer = (android.widget.LinearLayout) bindings[12];
        this.userNameText = (android.widget.TextView) bindings[8];
        this.viewsText = (android.widget.TextView) bindings[11];
        this.alertMessage = (android.widget.TextView) bindings[28];
        this.commentCount = (android.widget.TextView) bindings[26];
        this.commentLabel = (android.widget.TextView) bindings[23];
        this.downloadsText = (android.widget.TextView) bindings[17];
        this.likeButton = (com.like.LikeButton) bindings[14];
        this.likesText = (android.widget.TextView) bindings[15];
        this.shareText = (android.widget.TextView) bindings[22];
        this.whatsappShareText = (android.widget.TextView) bindings[20];
        this.gradientView = (android.view.View) bindings[6];
        setRootTag(root);
        // Last step, so every final field, the nested binding among them, exists before
        // invalidateAll() touches it.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 here, not the 0x1 used by bindings without an include.
                dirtyFlags = 0x2L;
        }
        // Marks the nested binding before the rebind request, so the coming pass finds both
        // bindings dirty.
        this.funItemBack.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is zero, so the answer then rests on the
        // nested binding alone.
        if (funItemBack.hasPendingBindings()) {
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
        // Runs after the flag is cleared and outside the lock, so the nested binding's own work
        // happens without holding this binding's monitor.
        executeBindingsOn(funItemBack);
    }
}

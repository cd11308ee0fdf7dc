/*
 * Connects the photo editor screen's views to typed fields. These are the main image, a
 * BrushDrawingView for stickers, a watermark image, and a bottom bar with crop and sticker
 * buttons. The constructor takes an eight-slot array from mapBindings and casts the root
 * CoordinatorLayout at slot 0 and seven views at slots 1 to 7. invalidateAll, hasPendingBindings
 * and executeBindings share the dirtyFlags long under this object's lock to mark, report and clear
 * a pending rebind.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoria.messenger.R;
import com.elvoria.messenger.photoeditorsdk.BrushDrawingView;

public class PhotoEditorBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    /**
     * Id-to-slot table. For example, sticker_drawing_view maps to 3, so bindings[3] must be a
     * BrushDrawingView or the cast throws.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_container, 1);
        viewsWithIds.put(R.id.iv_main_image, 2);
        viewsWithIds.put(R.id.sticker_drawing_view, 3);
        viewsWithIds.put(R.id.iv_watermark, 4);
        viewsWithIds.put(R.id.ll_preview_bottom_bar, 5);
        viewsWithIds.put(R.id.iv_preview_crop, 6);
        viewsWithIds.put(R.id.iv_stickers, 7);
    }

    public final ImageView ivMainImage;
    public final ImageView ivPreviewCrop;
    public final ImageView ivStickers;
    public final ImageView ivWatermark;
    public final LinearLayout llPreviewBottomBar;
    private final CoordinatorLayout rootLayout;
    public final RelativeLayout rlContainer;
    public final BrushDrawingView stickerDrawingView;
    /**
     * Nonzero means a rebind is pending. It starts at -1 and is set to 1 by the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = -1;

    public PhotoEditorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots, one for the root and one for each of the seven table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.ivMainImage = (ImageView) bindings[2];
        this.ivPreviewCrop = (ImageView) bindings[6];
        this.ivStickers = (ImageView) bindings[7];
        this.ivWatermark = (ImageView) bindings[4];
        this.llPreviewBottomBar = (LinearLayout) bindings[5];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag of the root layout after it has been placed in slot 0.
        this.rootLayout.setTag(null);
        this.rlContainer = (RelativeLayout) bindings[1];
        this.stickerDrawingView = (BrushDrawingView) bindings[3];
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks a rebind as pending. requestRebind then asks the base class to
            // schedule executeBindings.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags under the lock. Later calls to hasPendingBindings return
        // false until invalidateAll runs again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

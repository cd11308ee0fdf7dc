/*
 * Holds the views of the background filter screen: ten found by id plus the root, all cast from
 * one eleven-slot array that mapBindings() fills. Construction maps the views, clears the root's
 * tag, attaches the binding to the root and marks it dirty, and executeBindings() later clears
 * that mark. hasPendingBindings() and executeBindings() meet only at the dirtyFlags field, which
 * every access touches inside synchronized(this).
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class BackgroundFilterBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the bindings array. A new id needs the next free index and a
        // larger count in the mapBindings() call, or the array is too short for it.
        sViewsWithIds.put(R.id.rl_bf, 1);
        sViewsWithIds.put(R.id.iv_bf_background, 2);
        sViewsWithIds.put(R.id.drawing_view, 3);
        sViewsWithIds.put(R.id.ll_buttons_container, 4);
        sViewsWithIds.put(R.id.button_filter_save, 5);
        sViewsWithIds.put(R.id.iv_delete, 6);
        sViewsWithIds.put(R.id.cv_background_cotainer, 7);
        sViewsWithIds.put(R.id.tabs_background, 8);
        sViewsWithIds.put(R.id.rv_backgrounds, 9);
        sViewsWithIds.put(R.id.grav, 10);
    }
    // views
    public final android.widget.ImageButton saveButton;
    public final android.support.v7.widget.CardView cardBackgroundContainer;
    public final com.github.chrisbanes.photoview.PhotoView drawingView;
    public final android.widget.FrameLayout gravityFrame;
    public final com.github.chrisbanes.photoview.PhotoView backgroundImage;
    public final android.widget.ImageView deleteImage;
    public final android.widget.RelativeLayout buttonsContainer;
    /**
     * Unlike the other views, the root is private, so callers reach it only through the base
     * class's getRoot().
     */
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    public final android.widget.RelativeLayout backgroundFilterLayout;
    public final android.support.v7.widget.RecyclerView backgroundsList;
    public final android.support.design.widget.TabLayout tabsBackground;
    /**
     * With every bit set, hasPendingBindings() reports pending work even before the constructor's invalidateAll()
     * runs.
     */
    private long dirtyFlags = -1;
    public BackgroundFilterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.saveButton = (android.widget.ImageButton) bindings[5];
        this.cardBackgroundContainer = (android.support.v7.widget.CardView) bindings[7];
        this.drawingView = (com.github.chrisbanes.photoview.PhotoView) bindings[3];
        this.gravityFrame = (android.widget.FrameLayout) bindings[10];
        this.backgroundImage = (com.github.chrisbanes.photoview.PhotoView) bindings[2];
        this.deleteImage = (android.widget.ImageView) bindings[6];
        this.buttonsContainer = (android.widget.RelativeLayout) bindings[4];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Clears the layout tag on the root once mapping has found it, the same step each binding
        // in this package takes except StickersListBinding.
        this.rootLayout.setTag(null);
        this.backgroundFilterLayout = (android.widget.RelativeLayout) bindings[1];
        this.backgroundsList = (android.support.v7.widget.RecyclerView) bindings[9];
        this.tabsBackground = (android.support.design.widget.TabLayout) bindings[8];
        setRootTag(root);
        // Runs last so that every final field is assigned before the rebind it requests can reach
        // executeBindings().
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

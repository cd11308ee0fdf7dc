/*
 * Binds a layout with a FrameLayout root, a LinearLayout, an ImageView, two TextViews, a
 * RecyclerView and a ProgressBar. mapBindings fills seven slots, one from the root's binding tag
 * and six from the id table, and the constructor casts each to a final field. The instance lock
 * guards a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class GroupInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled by the static block further down; that block must stay after this declaration, since
     * calling put on a field not yet declared is an illegal forward reference.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;
    public final ImageView groupIcon;
    public final LinearLayout groupBar;
    private final FrameLayout rootLayout;
    public final ProgressBar progressBar;
    public final RecyclerView membersList;
    public final TextView groupNameLabel;
    public final TextView membersLabel;

    static {
        sViewsWithIds.put(R.id.ll_group_bar, 1);
        sViewsWithIds.put(R.id.iv_group, 2);
        sViewsWithIds.put(R.id.tv_group_name, 3);
        sViewsWithIds.put(R.id.tv_members_label, 4);
        sViewsWithIds.put(R.id.rv_group_members, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }

    public GroupInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 7 covers slots 0 to 6, the highest being the progress bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.groupIcon = (ImageView) bindings[2];
        this.groupBar = (LinearLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root's binding tag is cleared; the six views found by id keep their tags.
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[6];
        this.membersList = (RecyclerView) bindings[5];
        this.groupNameLabel = (TextView) bindings[3];
        this.membersLabel = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() after releasing it.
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
            // Stays true after construction until the first executeBindings, because dirtyFlags
            // starts nonzero.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the same lock as invalidateAll keeps a later mark for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

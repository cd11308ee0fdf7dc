package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.messenger.R;

/**
 * Binds the chat share layout's views; no variables are bound, so executeBindings has nothing to
 * apply. Slot 0 is the root and ids fill slots 1 to 3.
 */
public class ChatShareBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_select_members_label, 1);
        sViewsWithIds.put(R.id.rv_chat_share, 2);
        sViewsWithIds.put(R.id.view_chat_share_progress, 3);
    }

    /**
     * Starts with every bit set, so a new binding reports pending work even before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    public final RecyclerView shareList;
    public final TextView selectMembersLabel;
    public final ProgressBar shareProgress;
    private final FrameLayout rootLayout;

    public ChatShareBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 is the largest slot, 3, plus one; a slot at or past the size would not fit.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is reached through its binding tag, not an id, so that tag is cleared once it
        // is mapped.
        this.rootLayout.setTag(null);
        this.shareList = (RecyclerView) bindings[2];
        this.selectMembersLabel = (TextView) bindings[1];
        this.shareProgress = (ProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() after the lock is released.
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
            // Any nonzero value, including the starting -1, counts as pending.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the same lock as invalidateAll means a mark made after this
            // swap stays set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

/*
 * Binds a layout of eight views: a RelativeLayout root, an inner RelativeLayout, an ImageView, an
 * EditText, two TextViews, a RecyclerView and a FloatingActionButton. The constructor fills slots
 * 0 to 7 from mapBindings and assigns each to a typed final field, all public except the inner
 * container. A dirty flag guarded by the instance lock tracks pending rebinds; executeBindings
 * clears it without updating any view.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class GroupChatCreateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 1 to 7; the root at slot 0 is found by its binding tag, the only view
     * whose tag is then cleared.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rl_group_chat_top_container, 1);
        sViewsWithIds.put(R.id.iv_group_chat_icon, 2);
        sViewsWithIds.put(R.id.et_group_chat_subject, 3);
        sViewsWithIds.put(R.id.tv_group_chat_label, 4);
        sViewsWithIds.put(R.id.tv_members_label, 5);
        sViewsWithIds.put(R.id.rv_croup_create_members, 6);
        sViewsWithIds.put(R.id.fab_group_chat_create, 7);
    }

    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    public final EditText groupSubjectInput;
    public final FloatingActionButton createFab;
    public final TextView groupChatLabel;
    public final TextView membersLabel;
    public final RecyclerView membersList;
    public final ImageView groupIcon;
    public final RelativeLayout rootLayout;
    private final RelativeLayout topContainer;

    public GroupChatCreateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 8 is one more than the highest slot, 7 for the floating action button.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.groupSubjectInput = (EditText) bindings[3];
        this.createFab = (FloatingActionButton) bindings[7];
        this.groupIcon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.topContainer = (RelativeLayout) bindings[1];
        this.membersList = (RecyclerView) bindings[6];
        this.groupChatLabel = (TextView) bindings[4];
        this.membersLabel = (TextView) bindings[5];
        setRootTag(root);
        // Called after all fields are set, so the rebind it requests sees a complete binding.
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
            // True from construction because dirtyFlags starts at -1L, and again after each
            // invalidateAll until executeBindings runs.
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Cleared under the same lock that invalidateAll uses, so no concurrent mark is lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

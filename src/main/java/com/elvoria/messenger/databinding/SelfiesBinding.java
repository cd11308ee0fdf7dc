/*
 * Binds a coordinator layout that nests four included layouts, each with its own binding object,
 * next to plain views: an empty-state panel with an image, title, message and arrow, a progress
 * bar and a floating action button. The static block records which includes hang under which
 * parent slot and which plain ids take the remaining slots, and mapBindings fills a 13-slot array
 * from both tables. Every method also works on the four child bindings. invalidateAll and
 * executeBindings pass on to them, and hasPendingBindings asks them in turn. So a refresh of this
 * binding also covers everything it contains.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class SelfiesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // included child layouts: parent index, layout tags, binding indexes, layout ids
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // Parent slot 1, the content container, holds three includes at slots 2, 3 and 4 in the
        // order of the tag array. Parent slot 0, the root, holds the one at slot 5.
        sIncludes.setIncludes(1, new String[] {"selfies_friends_app_bar", "selfies_app_bar", "selfies_list"}, new int[] {2, 3, 4}, new int[] {R.layout.selfies_friends_app_bar, R.layout.selfies_app_bar, R.layout.selfies_list});
        sIncludes.setIncludes(0, new String[] {"selfies_no_items_container"}, new int[] {5}, new int[] {R.layout.selfies_no_items_container});
        sViewsWithIds = new SparseIntArray();
        // Plain ids take slots 6 to 12, after the include slots, so the two tables never share a
        // slot.
        sViewsWithIds.put(R.id.ll_page_no_item_container, 6);
        sViewsWithIds.put(R.id.animation_view, 7);
        sViewsWithIds.put(R.id.tv_selfie_empty_title, 8);
        sViewsWithIds.put(R.id.tv_selfie_empty_message, 9);
        sViewsWithIds.put(R.id.iv_empty_selfie_arrow, 10);
        sViewsWithIds.put(R.id.pb_selfies, 11);
        sViewsWithIds.put(R.id.fab_selfies_add_item, 12);
    }
    // views
    public final ImageView animationView;
    public final FloatingActionButton addSelfieFab;
    public final CoordinatorLayout rootLayout;
    public final RecentSelfieBinding selfiesAppBar;
    public final UserDetailBinding selfiesFriendsAppBar;
    public final SelfiesBinding2 selfiesList;
    public final EmptyPageBinding noItemsContainer;
    public final ImageView emptySelfieArrow;
    public final RelativeLayout noItemContainer;
    public final ProgressBar selfiesProgress;
    public final RelativeLayout contentContainer;
    public final TextView emptyMessageLabel;
    public final TextView emptyTitleLabel;

    public SelfiesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the local field count passed to the base class. With bits 0 to 3 (0x1 to 0x8)
        // left for those fields, invalidateAll uses the next bit, 0x10.
        super(bindingComponent, root, 4);
        // 13 slots, matching IncludedLayouts(13): the root at 0, the content container at 1, the
        // includes at 2 to 5, and plain ids at 6 to 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.animationView = (ImageView) bindings[7];
        this.addSelfieFab = (FloatingActionButton) bindings[12];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Included layouts come back as binding objects, not views. Each one is passed to setContainedBinding()
        // right after it is assigned.
        this.selfiesAppBar = (RecentSelfieBinding) bindings[3];
        setContainedBinding(this.selfiesAppBar);
        this.selfiesFriendsAppBar = (UserDetailBinding) bindings[2];
        setContainedBinding(this.selfiesFriendsAppBar);
        this.selfiesList = (SelfiesBinding2) bindings[4];
        setContainedBinding(this.selfiesList);
        this.noItemsContainer = (EmptyPageBinding) bindings[5];
        setContainedBinding(this.noItemsContainer);
        this.emptySelfieArrow = (ImageView) bindings[10];
        // This is a plain RelativeLayout at slot 6. It is a different object from
        // noItemsContainer, the included binding at slot 5.
        this.noItemContainer = (RelativeLayout) bindings[6];
        this.selfiesProgress = (ProgressBar) bindings[11];
        // Slot 1 has no entry in sViewsWithIds. It is the parent named in the first setIncludes
        // call, and its tag is cleared as the root's is.
        this.contentContainer = (RelativeLayout) bindings[1];
        this.contentContainer.setTag(null);
        this.emptyMessageLabel = (TextView) bindings[9];
        this.emptyTitleLabel = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Each included binding is invalidated too, so a full refresh here forces all four
        // children to rebind as well.
        selfiesFriendsAppBar.invalidateAll();
        selfiesAppBar.invalidateAll();
        selfiesList.invalidateAll();
        noItemsContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked in a fixed order and the first true returns at once. A false
        // result needs this binding's flags and all four children to be clean.
        if (selfiesFriendsAppBar.hasPendingBindings()) {
            return true;
        }
        if (selfiesAppBar.hasPendingBindings()) {
            return true;
        }
        if (selfiesList.hasPendingBindings()) {
            return true;
        }
        if (noItemsContainer.hasPendingBindings()) {
            return true;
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
        // The children run even when this binding's own flags were already 0, so a child that was
        // marked dirty on its own still gets its bindings run.
        executeBindingsOn(selfiesFriendsAppBar);
        executeBindingsOn(selfiesAppBar);
        executeBindingsOn(selfiesList);
        executeBindingsOn(noItemsContainer);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

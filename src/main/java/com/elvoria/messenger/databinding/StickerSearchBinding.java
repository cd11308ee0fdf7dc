/*
 * Gives typed access to a layout with a progress bar, a back button, a search text field with an
 * underline view, and a result list. The constructor maps five ids to slots 1 to 5, takes the root
 * from slot 0 and clears its tag. No variable is bound, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a single dirty flag under the instance lock.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elvoria.messenger.R;

public class StickerSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Some of these ids also appear in StickersBinding, but each class has its own slot table.
        // For example, pb_search_sticker is slot 1 here and slot 2 there.
        sViewsWithIds.put(R.id.pb_search_sticker, 1);
        sViewsWithIds.put(R.id.ib_back, 2);
        sViewsWithIds.put(R.id.et_searchtag, 3);
        sViewsWithIds.put(R.id.v_edit_sticker_underline, 4);
        sViewsWithIds.put(R.id.rv_search_result, 5);
    }
    // views
    public final RelativeLayout rootLayout;
    public final EditText searchTagEdit;
    public final ImageButton backButton;
    public final ProgressBar searchProgress;
    public final RecyclerView searchResultList;
    public final View searchUnderline;

    public StickerSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchTagEdit = (EditText) bindings[3];
        this.backButton = (ImageButton) bindings[2];
        this.searchProgress = (ProgressBar) bindings[1];
        this.searchResultList = (RecyclerView) bindings[5];
        // The underline id is cast to a plain View, so its field takes whatever widget the layout
        // uses there.
        this.searchUnderline = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

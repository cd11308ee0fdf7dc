/*
 * Holds typed references to the views of a layout with a search view, a label, a list, a button
 * and a progress bar. The constructor lets the base ViewDataBinding walk the inflated tree once
 * through mapBindings, guided by the id-to-slot table built in the static block, and then casts
 * each slot into a final field. No variables are bound, so the dirty flags only record that a
 * rebind was asked for. invalidateAll sets them, hasPendingBindings reads them and executeBindings
 * clears them, each under the lock on the instance.
 */
package com.elvoria.messenger.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class LanguagesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * ids start at 1, and the array size of 6 passed below must be greater than the highest slot,
     * 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sv_languages, 1);
        sViewsWithIds.put(R.id.tv_search_for_language, 2);
        sViewsWithIds.put(R.id.rv_languages, 3);
        sViewsWithIds.put(R.id.button_proceed, 4);
        sViewsWithIds.put(R.id.pb_language, 5);
    }
    // views
    public final Button proceedButton;
    public final ConstraintLayout rootLayout;
    public final ProgressBar languageProgress;
    public final RecyclerView languagesList;
    public final SearchView languageSearch;
    public final TextView searchForLanguageLabel;

    public LanguagesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.proceedButton = (Button) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Once the root has been mapped into slot 0, its tag is cleared.
        this.rootLayout.setTag(null);
        this.languageProgress = (ProgressBar) bindings[5];
        this.languagesList = (RecyclerView) bindings[3];
        this.languageSearch = (SearchView) bindings[1];
        this.searchForLanguageLabel = (TextView) bindings[2];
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

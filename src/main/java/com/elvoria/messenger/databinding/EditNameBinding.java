package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elvoria.messenger.R;

/**
 * Binds the name editing screen's views. Slot 0 is the root, and ids fill slots 1 to 3.
 */
public class EditNameBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_edit_first_name, 1);
        sViewsWithIds.put(R.id.et_edit_last_name, 2);
        sViewsWithIds.put(R.id.button_edit_name_save, 3);
    }

    /**
     * Every bit set at start, so the binding reports pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    // views
    public final Button saveButton;
    public final EditText firstNameInput;
    public final EditText lastNameInput;
    private final FrameLayout rootLayout;

    public EditNameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 is the largest slot, 3, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.saveButton = (Button) bindings[3];
        this.firstNameInput = (EditText) bindings[1];
        this.lastNameInput = (EditText) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is found by binding tag, and that tag is cleared once it is mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock, then calls requestRebind() outside it.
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
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taken and cleared under the same lock as invalidateAll, so no concurrent mark is lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

/*
 * Holds typed references to the views of a chat layout, looked up once in the constructor and kept
 * as final fields for callers to use directly. The constructor hands the view tree and the id
 * table to mapBindings, casts each array slot to its view type, clears the binding tags on the two
 * views found by tag, registers itself on the root and marks itself dirty. The dirty flag is state
 * shared under the instance lock: invalidateAll sets it and asks for a rebind, hasPendingBindings
 * reads it, and executeBindings takes and clears it without touching any view.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoria.messenger.R;

public class ChatBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout id to its slot in the bindings array; slots 0 and 1 are absent here, so the
     * root and the toolbar are found by their binding tags instead of by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar_chat_custom_view, 2);
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.rv_messages, 4);
        sViewsWithIds.put(R.id.iv_scroll_indicator, 5);
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.tv_cannot_chat_caption, 7);
        sViewsWithIds.put(R.id.rl_chat_enter_container, 8);
        sViewsWithIds.put(R.id.iv_add_message, 9);
        sViewsWithIds.put(R.id.et_message, 10);
        sViewsWithIds.put(R.id.sendButton, 11);
    }

    /**
     * Starts at -1L, all 64 bits set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    // views
    public final AppBarLayout appBar;
    public final Toolbar toolbar;
    public final LinearLayout rootLayout;
    public final EditText messageInput;
    public final RelativeLayout enterContainer;
    public final RecyclerView messageList;
    public final View customToolbar;
    public final TextView cannotChatCaption;
    public final ImageButton addMessageButton;
    public final ImageButton sendButton;
    public final ImageView scrollIndicator;
    public final ProgressBar progressBar;

    public ChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 12 is one more than the highest slot, 11 for the send button, so every mapped
        // index fits.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageInput = (EditText) bindings[10];
        this.addMessageButton = (ImageButton) bindings[9];
        this.scrollIndicator = (ImageView) bindings[5];
        this.progressBar = (ProgressBar) bindings[6];
        this.enterContainer = (RelativeLayout) bindings[8];
        this.messageList = (RecyclerView) bindings[4];
        this.sendButton = (ImageButton) bindings[11];
        this.customToolbar = (View) bindings[2];
        this.cannotChatCaption = (TextView) bindings[7];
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
            // Taken and cleared under the same lock as invalidateAll, so a mark that arrives after the
            // swap survives for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
}

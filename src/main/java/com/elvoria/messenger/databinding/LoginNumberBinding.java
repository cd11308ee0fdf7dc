/*
 * Connects the views of the phone-number login screen to typed fields so callers can reach them
 * without looking each one up by id. The constructor lets the base class fill an array of views,
 * then casts each slot into a field, with the root layout at slot 0 and the other nine at the
 * slots set in the static id table. The dirtyFlags field, guarded by this object's lock, is shared
 * by the three methods. invalidateAll marks a rebind as pending, hasPendingBindings reports it,
 * and executeBindings clears it.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.hbb20.CountryCodePicker;

public class LoginNumberBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings. For example,
     * button_login_verify maps to 9, so bindings[9] becomes buttonLoginVerify. Slot 0 has no entry
     * because it holds the root layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_form, 1);
        sViewsWithIds.put(R.id.iv_login_valnoto_logo, 2);
        sViewsWithIds.put(R.id.tv_registration_label, 3);
        sViewsWithIds.put(R.id.ll_login_number, 4);
        sViewsWithIds.put(R.id.ccp_registration, 5);
        sViewsWithIds.put(R.id.et_login_number, 6);
        sViewsWithIds.put(R.id.tv_login_terms, 7);
        sViewsWithIds.put(R.id.pb_login, 8);
        sViewsWithIds.put(R.id.button_login_verify, 9);
    }

    public final Button buttonLoginVerify;
    public final CountryCodePicker ccpRegistration;
    public final EditText etLoginNumber;
    public final ImageView ivLoginValnotoLogo;
    public final LinearLayout llLoginNumber;
    public final ScrollView loginForm;
    public final ProgressBar pbLogin;
    private final LinearLayout rootLayout;
    public final TextView tvLoginTerms;
    public final TextView tvRegistrationLabel;
    /**
     * Starts at -1 and becomes 1 when the constructor calls invalidateAll. Any nonzero value means
     * a rebind is pending. It is read and written only under this object's lock.
     */
    private long dirtyFlags = -1;

    public LoginNumberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 10 covers slot 0 for the root plus the nine ids at 1 to 9. Each cast below must
        // match the view type in the layout, or the constructor throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buttonLoginVerify = (Button) bindings[9];
        this.ccpRegistration = (CountryCodePicker) bindings[5];
        this.etLoginNumber = (EditText) bindings[6];
        this.ivLoginValnotoLogo = (ImageView) bindings[2];
        this.llLoginNumber = (LinearLayout) bindings[4];
        this.loginForm = (ScrollView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pbLogin = (ProgressBar) bindings[8];
        this.tvLoginTerms = (TextView) bindings[7];
        this.tvRegistrationLabel = (TextView) bindings[3];
        // Stores this binding on the root view, so the view can later be mapped back to this
        // binding.
        setRootTag(root);
        // Called last, after every field is set, so the first rebind sees a fully built object.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value reads as pending in hasPendingBindings. Setting 1 replaces the
            // initial -1.
            dirtyFlags = 0x1L;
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
        // Copies the flags and resets them to 0 inside one locked block. A concurrent
        // invalidateAll therefore either lands before the copy or leaves a fresh nonzero value for
        // the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

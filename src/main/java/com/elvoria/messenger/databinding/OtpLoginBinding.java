/*
 * Connects the views of the one-time-code entry screen to typed fields. The views include a PIN
 * input, a submit button, a wrong-number link, a progress bar, a logo and a label. The constructor
 * gets an eight-slot array from mapBindings and casts each slot into a field. The root is at slot
 * 0 and the rest are at the slots in the static id table. A single long, dirtyFlags, guarded by
 * this object's lock, carries the rebind state between invalidateAll, hasPendingBindings and
 * executeBindings.
 */
package com.elvoria.messenger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.elvoria.messenger.R;

public class OtpLoginBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its array slot. For example, et_otp_enter maps to 4, so bindings[4] is
     * cast to PinEntryEditText.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_form, 1);
        sViewsWithIds.put(R.id.iv_login_valnoto_logo, 2);
        sViewsWithIds.put(R.id.tv_registration_label, 3);
        sViewsWithIds.put(R.id.et_otp_enter, 4);
        sViewsWithIds.put(R.id.button_otp_incorrect_number, 5);
        sViewsWithIds.put(R.id.pb_login, 6);
        sViewsWithIds.put(R.id.button_otp_submit, 7);
    }

    /**
     * Typed as TextView, not Button, so the cast at bindings[5] only needs the layout view to be a
     * TextView or a subclass.
     */
    public final TextView buttonOtpIncorrectNumber;
    public final Button buttonOtpSubmit;
    public final PinEntryEditText etOtpEnter;
    public final ImageView ivLoginValnotoLogo;
    public final ScrollView loginForm;
    public final ProgressBar pbLogin;
    private final LinearLayout rootLayout;
    public final TextView tvRegistrationLabel;
    /**
     * -1 before construction finishes, then 1 after invalidateAll. Zero only after executeBindings
     * has run.
     */
    private long dirtyFlags = -1;

    public OtpLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: root at 0 and ids 1 to 7. A table value of 8 or more would fall outside this
        // array.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonOtpIncorrectNumber = (TextView) bindings[5];
        this.buttonOtpSubmit = (Button) bindings[7];
        this.etOtpEnter = (PinEntryEditText) bindings[4];
        this.ivLoginValnotoLogo = (ImageView) bindings[2];
        this.loginForm = (ScrollView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag of the root layout after it has been placed in slot 0.
        this.rootLayout.setTag(null);
        this.pbLogin = (ProgressBar) bindings[6];
        this.tvRegistrationLabel = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Takes the flags and zeroes them in one locked step, so hasPendingBindings returns false
        // afterwards until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}

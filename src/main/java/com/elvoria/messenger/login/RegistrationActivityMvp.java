/*
 * Runs phone sign-up in one activity that swaps its whole content view between the number form and
 * the OTP form, so at most one of the two bindings is non-null. The uuid is made once in onCreate,
 * and countryCode and cellNo are captured when the number is checked; verifyOtp and onLoggedIn
 * reuse them. A successful number check opens the OTP form, and only a successful OTP check stores
 * the login and leaves.
 */
package com.elvoria.messenger.login;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.MainActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.common.ActivityLauncher;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.databinding.LoginNumberBinding;
import com.elvoria.messenger.databinding.OtpLoginBinding;
import com.elvoria.messenger.network.OtpVerifier;
import com.elvoria.messenger.network.RegistrationManager;
import com.elvoria.messenger.network.SimpleCallback;

/**
 * Registration in two forms: the phone number (account/verifymobile sends an OTP), then the OTP
 * (account/verifyotp). On success the number and uuid are stored, the user is logged in and
 * MainActivity routes on.
 */
public class RegistrationActivityMvp extends BaseActivity {

    private final RegistrationManager registrationManager = new RegistrationManager();
    private LoginNumberBinding numberBinding;
    private OtpLoginBinding otpBinding;
    /**
     * Made once per activity instance and kept across form switches, so a forced retry and the OTP
     * step use the same value.
     */
    private String uuid;
    private String countryCode;
    /**
     * Kept after leaving the number form, so going back through the incorrect-number button
     * refills the field with it.
     */
    private String cellNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = registrationManager.generateUuid(this);
        showNumberForm();
    }

    private void showNumberForm() {
        otpBinding = null;
        numberBinding = DataBindingUtil.setContentView(this, R.layout.login_number);
        if (cellNo != null) numberBinding.etLoginNumber.setText(cellNo);
        numberBinding.tvLoginTerms.setOnClickListener(view -> ActivityLauncher.Companion.getInstance().openTermsPage(this));
        numberBinding.buttonLoginVerify.setOnClickListener(view -> verifyNumber(false));
    }

    /**
     * forcefully is false from the verify button and true only from the dialog's Yes, which
     * re-sends the same number.
     */
    private void verifyNumber(boolean forcefully) {
        // Read into fields before the length check; e.g. code 91 and number 9876543210 later join
        // as 919876543210 for the OTP request and the stored preferences.
        countryCode = numberBinding.ccpRegistration.getSelectedCountryCode();
        cellNo = numberBinding.etLoginNumber.getText().toString().trim();
        // RegistrationManager drops numbers shorter than 7 without an answer.
        if (cellNo.length() < 7) {
            numberBinding.etLoginNumber.setError(getString(R.string.enter_valid_mobile_number));
            return;
        }
        showProgress(true);
        registrationManager.attemptVerification(cellNo, countryCode, uuid, new SimpleCallback<String, Integer>() {
            @Override
            public void onSuccess(String mobileNo) {
                // No showProgress(false) here: the number form's bar and button go away with the
                // layout that showOtpForm replaces.
                showOtpForm(mobileNo);
            }

            @Override
            public void onFailure(Integer code) {
                // Turned off before any message so the form can be used again for a retry.
                showProgress(false);
                // Any code other than the two named ones is shown as a connection problem.
                if (code == RegistrationManager.ERROR_CODE_FORCEFULLY) {
                    new AlertDialog.Builder(RegistrationActivityMvp.this)
                            .setMessage(R.string.number_registered_on_other_device)
                            .setPositiveButton(R.string.yes, (dialog, which) -> verifyNumber(true))
                            .setNegativeButton(R.string.no, null)
                            .show();
                } else if (code == RegistrationManager.ERROR_CODE_REGISTERATION_EXCEEDED) {
                    Toast.makeText(RegistrationActivityMvp.this, R.string.registration_limit_exceeded, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(RegistrationActivityMvp.this, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
                }
            }
        }, forcefully);
    }

    private void showOtpForm(String mobileNo) {
        numberBinding = null;
        otpBinding = DataBindingUtil.setContentView(this, R.layout.otp_login);
        // The number is shown as the manager returned it, with a plus sign in front.
        otpBinding.tvRegistrationLabel.setText(getString(R.string.enter_otp_sent_to, "+" + mobileNo));
        otpBinding.buttonOtpIncorrectNumber.setOnClickListener(view -> showNumberForm());
        otpBinding.buttonOtpSubmit.setOnClickListener(view -> verifyOtp());
    }

    private void verifyOtp() {
        String otp = otpBinding.etOtpEnter.getText().toString().trim();
        // OtpVerifier drops codes shorter than 4 without an answer.
        if (otp.length() < 4) {
            Toast.makeText(this, R.string.enter_valid_otp, Toast.LENGTH_SHORT).show();
            return;
        }
        // OtpVerifier sends the stored uuid, which must be the one the number was verified with.
        AppPreferences.getInstance().setUuid(uuid);
        UserSession.clearCache();
        showProgress(true);
        // The number goes out as country code and digits joined with no plus sign or separator.
        new OtpVerifier().attemptOtpVerification(countryCode + cellNo, otp, new SimpleCallback<String, String>() {
            @Override
            public void onSuccess(String status) {
                onLoggedIn();
            }

            @Override
            public void onFailure(String status) {
                showProgress(false);
                // Only the exact status text "Network error" gives the connection message; any
                // other failure status, null included, is reported as a wrong OTP.
                Toast.makeText(RegistrationActivityMvp.this, "Network error".equals(status)
                        ? R.string.check_internet_connection : R.string.incorrect_otp, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void onLoggedIn() {
        AppPreferences preferences = AppPreferences.getInstance();
        // The number is stored three ways: bare, its country code alone, and both joined.
        preferences.setMobileNo(cellNo);
        preferences.setMobileCountryCode(countryCode);
        preferences.setMobileNoWithCountryCode(countryCode + cellNo);
        preferences.setLoggedIn(true);
        UserSession.clearCache();
        // MainActivity routes on to profile creation and language choice.
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void showProgress(boolean busy) {
        if (numberBinding != null) {
            numberBinding.pbLogin.setVisibility(busy ? View.VISIBLE : View.GONE);
            numberBinding.buttonLoginVerify.setEnabled(!busy);
        } else if (otpBinding != null) {
            otpBinding.pbLogin.setVisibility(busy ? View.VISIBLE : View.GONE);
            otpBinding.buttonOtpSubmit.setEnabled(!busy);
        }
    }
}

/*
 * Runs the registration screen end to end against the server that ServerTest starts for each test.
 * The tests cover a successful login with the texted code, a wrong code, the takeover prompt for a
 * number already registered from another device, and the offline message. Each test sets
 * ANDROID_ID before the activity starts, enters a +44 number and taps verify. It then polls with
 * await until the screen reacts, reading sent codes from the server's SMS outbox by full number.
 */
package com.elvoria.messenger.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.network.ServerTest;
import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationActivityMvpTest extends ServerTest {

    private RegistrationActivityMvp activity;

    @Before public void openScreen() {
        // The app takes this id as its device UUID; the login test expects "this-phone" back from
        // getUuid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "this-phone");
        activity = Robolectric.buildActivity(RegistrationActivityMvp.class).setup().get();
    }

    /**
     * The country is fixed at 44, so the full number is "44" plus the input; for example,
     * 7000000101 becomes 447000000101, the key the SMS outbox is read with.
     */
    private void enterNumber(String number) {
        ((CountryCodePicker) activity.findViewById(R.id.ccp_registration)).setCountryForPhoneCode(44);
        ((EditText) activity.findViewById(R.id.et_login_number)).setText(number);
        activity.findViewById(R.id.button_login_verify).performClick();
    }

    private void awaitOtpForm() {
        // The OTP field only exists once the server has accepted the number, so its presence is
        // polled for.
        await(() -> activity.findViewById(R.id.et_otp_enter) != null);
    }

    @Test public void numberThenTextedCodeLogsInAndGoesOnToMain() {
        enterNumber("7000000101");
        awaitOtpForm();
        ((EditText) activity.findViewById(R.id.et_otp_enter)).setText(server.sms.lastCode("447000000101"));
        activity.findViewById(R.id.button_otp_submit).performClick();
        // The screen finishing marks the end of login; preferences and the next started activity
        // are checked only after that.
        await(activity::isFinishing);

        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals("7000000101", prefs.getMobileNo());
        assertEquals("44", prefs.getMobileCountryCode());
        assertEquals("447000000101", prefs.getMobileNoWithCountryCode());
        assertEquals("this-phone", prefs.getUuid());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.elvoria.messenger.MainActivity", next.getComponent().getClassName());
    }

    @Test public void aWrongCodeIsRefused() {
        enterNumber("7000000104");
        // The code typed next is chosen to differ from the one texted: 4321 if the sent code is
        // 1234, otherwise 1234.
        awaitOtpForm();
        ((EditText) activity.findViewById(R.id.et_otp_enter)).setText("1234".equals(server.sms.lastCode("447000000104")) ? "4321" : "1234");
        activity.findViewById(R.id.button_otp_submit).performClick();
        String message = activity.getString(R.string.incorrect_otp);
        // The incorrect_otp toast text is compared with the latest toast, so an earlier toast does
        // not count.
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppPreferences.getInstance().isLoggedIn());
    }

    @Test public void numberInUseElsewhereIsTakenOverWhenTheUserAgrees() {
        // signIn registers the number with device id "device-447000000102", while this screen runs
        // as "this-phone", so the number is already in use from a different device.
        signIn("447000000102", "Ann");
        enterNumber("7000000102");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the user agrees on the positive button, registration must go on to the OTP form.
        awaitOtpForm();
        assertNotNull(server.sms.lastCode("447000000102"));
    }

    @Test public void withoutNetworkTheUserIsTold() {
        // Stopping the server before tapping verify makes the request fail; afterwards the
        // progress bar must be hidden again.
        server.stop();
        enterNumber("7000000103");
        String message = activity.getString(R.string.check_internet_connection);
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_login).getVisibility());
    }
}

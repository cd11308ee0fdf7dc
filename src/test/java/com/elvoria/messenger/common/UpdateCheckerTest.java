/*
 * Checks UpdateChecker against the Firebase Remote Config values set in the test. Each test writes
 * an "update_log" JSON value, builds an activity and runs setup followed by checkRemoteUpdate. A
 * dialog showing the release notes is expected only when the logged version code is newer than the
 * installed one.
 */
package com.elvoria.messenger.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * Clears the remote values after each test, so one test's update log cannot reach the next.
     */
    @After public void clearRemoteValues() {
        FirebaseRemoteConfig.serverValues().clear();
    }

    private static void check(int versionCode) {
        // The version name is "v" followed by the code, and the release notes are always "Faster
        // chats", which the dialog test reads back.
        FirebaseRemoteConfig.serverValues().put("update_log", "{\"latestVersionCode\":" + versionCode
                + ",\"latestVersionName\":\"v" + versionCode + "\",\"downloadUrl\":\"market://details?id=x\","
                + "\"releaseNotes\":\"Faster chats\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker checker = new UpdateChecker(activity);
        checker.setup();
        checker.checkRemoteUpdate();
        // Runs the main-thread work posted by the check, so any dialog is showing before the
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test public void aNewerVersionInRemoteConfigOpensTheUpdateDialog() throws Exception {
        check(2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster chats", ((TextView) dialog.findViewById(R.id.tv_app_release_note)).getText().toString());
        // the defaults of RemoteConfigManager survive the update log's
        assertEquals("report@chatservice.example", com.elvoria.messenger.firebase.RemoteConfigManager.sReportEmail);
    }

    @Test public void theInstalledVersionOpensNoDialog() {
        check(1);
        // Version code 1 counts as the installed version, so no alert dialog is created at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

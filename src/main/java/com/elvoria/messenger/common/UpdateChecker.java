package com.elvoria.messenger.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.RemoteConfigManager;
import com.elvoria.messenger.network.UpdateLog;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Shows the update dialog when the version code in remote config's "update_log" entry differs from
 * the installed one. Call setup() before checkRemoteUpdate(), because setup() creates the dialog,
 * its view and the baseline installedInfo.
 */
public class UpdateChecker {

    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
    private AlertDialog dialog;
    private View dialogView;
    private Activity activity;
    private UpdateLog installedInfo;
    private Gson gson = new Gson();
    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setup() {
        new RemoteConfigManager(activity).init();

        remoteConfig.setConfigSettings(
            new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        );

        // Store the installed version information under "update_log" in the remote config.
        HashMap<String, Object> initData = new HashMap<>();
        // installedInfo is the baseline in showUpdateDialog. It is null if the package lookup
        // fails.
        installedInfo = buildCurrentVersionInfo();
        initData.put("update_log", gson.toJson(installedInfo));
        // setDefaults replaces the defaults RemoteConfigManager set from XML, so its two values go in too.
        initData.put("invite_url", RemoteConfigManager.sInviteUrl);
        initData.put("report_email", RemoteConfigManager.sReportEmail);

        remoteConfig.setDefaults(initData);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The view is inflated once and reused. Each showing rebinds the release-note text and
        // both button listeners.
        dialogView = activity.getLayoutInflater().inflate(R.layout.app_update_alert, null);
        builder.setView(dialogView);
        dialog = builder.create();
    }

    /**
     * Build current app version information.
     *
     * @return Current version info, or null if the package is not found
     */
    private UpdateLog buildCurrentVersionInfo() {
        try {
            PackageInfo pInfo = activity.getPackageManager().
                getPackageInfo(activity.getPackageName(), 0);
            String packageName = activity.getPackageName();
            // The download URL is this package's store listing, built as "...details?id=" plus the
            // package name. The release notes are a fixed string.
            return new UpdateLog(
                pInfo.versionCode,
                pInfo.versionName,
                "http://play.google.com/store/apps/details?id=" + packageName, "Release notes here."
            );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //============================== Popup menu for new version information ========================

    /**
     * Showing new version information to the user so that user can decide to update the app from
     * play store.
     *
     * @param updateInfo {@link UpdateLog} version update information
     */
    private void showUpdateDialog(UpdateLog updateInfo) {
        // Gson returns null for a null or empty "update_log" string, so in that case no dialog is
        // shown.
        if (updateInfo == null) return;
        // Only show the dialog when the remote version code differs from the installed one.
        if (installedInfo.getLatestVersionCode() != updateInfo.getLatestVersionCode()) {
            // A difference in either direction counts, so a remote code lower than the installed
            // one also opens the dialog.
            TextView textViewInfo =
                dialogView.findViewById(R.id.tv_app_release_note);
            textViewInfo.setText(updateInfo.getReleaseNotes());
            dialogView.findViewById(R.id.bt_cancel).setOnClickListener(view -> dialog.dismiss());
            dialogView.findViewById(R.id.bt_update).setOnClickListener(view -> {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getDownloadUrl())));
                dialog.dismiss();
            });
            // Back and outside taps do not close the dialog; only the two buttons dismiss it.
            dialog.setCancelable(false);
            // This guard stops a repeated fetch callback from showing a second copy of the same
            // dialog.
            if (!dialog.isShowing()) dialog.show();
        }
    }

    //=============================== Remote Config ================================================

    /**
     * Check for version update information from Firebase remote config for every certain time
     * interval.
     */
    public void checkRemoteUpdate() {
        // 12 hours expressed in seconds, i.e. 43,200.
        long cacheExpiration = TimeUnit.HOURS.toSeconds(12);
        remoteConfig
            .fetch(cacheExpiration)
            .addOnSuccessListener(activity, (OnSuccessListener<Void>) task -> {
                remoteConfig.activateFetched();
                System.out.println(gson.fromJson(remoteConfig.getString("update_log"), UpdateLog.class));
                showUpdateDialog(gson.fromJson(remoteConfig.getString("update_log"), UpdateLog.class));

            });
    }


}

/*
 * Non-cancelable progress dialog that receives download events through ProgressCallback and
 * reports the outcome to its target fragment when destroyed. Callbacks can arrive on download
 * threads, so each one posts its work to the main looper before touching the dialog or the outcome
 * flag.
 */
package com.elvoria.messenger.download;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.Toast;

import com.elvoria.messenger.R;

public class DownloadDialogFragment extends DialogFragment
        implements DownloadProgressAdapter.ProgressCallback{

    private ProgressDialog progressDialog;
    private boolean downloadSucceeded = false;

    public static DownloadDialogFragment newInstance() {
        return new DownloadDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps cannot close it; only onDownloadFinished dismisses it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        return progressDialog;
    }

    @Override
    public void updateProgress(int maxProgress, int currentProgress, boolean indeterminate) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (progressDialog != null) {
                progressDialog.setIndeterminate(indeterminate);

                if (!indeterminate) {
                    progressDialog.setMax(100);

                    // Scales to the fixed max of 100: 500 of 2000 bytes gives (500 * 100.0) / 2000
                    // = 25.
                    int percentage = (int) ((currentProgress * 100.0)/ maxProgress);
                    progressDialog.setProgress(percentage);
                }
            }

        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drops the target once state is saved, so onDestroy then skips sending a result.
        setTargetFragment(null, -1);
    }

    @Override
    public void onDownloadFinished(boolean succeeded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The toast needs an attached activity; on failure the flag ends false either way.
            if (!succeeded && getActivity() != null) {
                Toast.makeText(getActivity(), R.string.failed_to_download, Toast.LENGTH_SHORT).show();
                downloadSucceeded = false;
            } else {
                downloadSucceeded = succeeded;
            }
            if (progressDialog != null) {
                progressDialog.cancel();

                try {
                    // dismiss() throws IllegalStateException after state is saved; that case is
                    // only logged.
                    dismiss();
                } catch (IllegalStateException e) {
                    Log.e(getTag(), "interrupted download progress");
                }
            }
        });

    }

    @Override public void onDestroy() {
        super.onDestroy();

        Intent intent = new Intent();
        // 1 for success and 0 otherwise; the result code is always RESULT_OK, so the receiver must
        // read this extra.
        intent.putExtra("download_status", downloadSucceeded ? 1 : 0);

        if (getActivity() != null && getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}

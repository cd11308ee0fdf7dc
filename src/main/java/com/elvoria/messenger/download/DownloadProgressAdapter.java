package com.elvoria.messenger.download;

import com.liulishuo.okdownload.c_2;

import java.util.List;
import java.util.Map;

/**
 * Turns download task events into ProgressCallback calls. Progress values are byte counts.
 */
public class DownloadProgressAdapter extends com.liulishuo.okdownload.a.i.b_2 {

    private int totalBytes;
    private ProgressCallback callback;

    public DownloadProgressAdapter(ProgressCallback progressCallback) {
        this.callback = progressCallback;
    }

    @Override public void a(c_2 task) {
        // Progress stays indeterminate until a total size is known.
        callback.updateProgress(0, 0, true);
    }

    @Override public void a(c_2 task, com.liulishuo.okdownload.a.a.b_2 taskInfo, boolean fromBreakPoint, com.liulishuo.okdownload.a.i.a.b_2.b_3 info) {
        // The total is narrowed to int, so it stays correct only below 2^31 bytes, about 2 GB.
        this.totalBytes = (int) taskInfo.g();

        callback.updateProgress(totalBytes, 0, false);
    }

    @Override
    public void a(c_2 task, int blockIndex, com.liulishuo.okdownload.a.a.a_2 incaStart, com.liulishuo.okdownload.e_2 listener) {
        // no-op
    }

    @Override
    public void a(c_2 task, int blockIndex, long increaseBytes, com.liulishuo.okdownload.e_2 listener) {
        // no-op
    }

    @Override
    public void a(c_2 task, long currentOff, com.liulishuo.okdownload.e_2 listener) {
        // The offset is also narrowed to int and sent with the stored total so the dialog can
        // compute a percentage.
        callback.updateProgress(totalBytes, (int) currentOff, false);
    }

    @Override
    public void a(c_2 task, com.liulishuo.okdownload.a.b.a_2 cause, Exception realCause, com.liulishuo.okdownload.e_2 listener) {
        // Only COMPLETED counts as success; every other end cause reports failure.
        if (cause == com.liulishuo.okdownload.a.b.a_2.COMPLETED) {
            callback.onDownloadFinished(true);
        } else {
            callback.onDownloadFinished(false);
        }
    }

    @Override
    public void a(c_2 task, int responseCode, Map<String, List<String>> header) {
        // no-op
    }

    @Override
    public void a(c_2 task, int requestHeaderRange, int requestHeaderIfRange, Map<String, List<String>> requestHeaders) {
        // no-op
    }

    public interface ProgressCallback {
        void updateProgress(int maxBytes, int currentBytes, boolean indeterminate);

        void onDownloadFinished(boolean succeeded);
    }
}

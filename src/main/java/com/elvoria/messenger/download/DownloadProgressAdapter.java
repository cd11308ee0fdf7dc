/*
 * Translates okdownload listener events into the two ProgressCallback calls: an indeterminate
 * start, a known total once info is ready, cumulative byte offsets while running, and a success
 * flag at the end. Block and connection events are ignored.
 */
package com.elvoria.messenger.download;

import com.liulishuo.okdownload.DownloadTask;

import java.util.List;
import java.util.Map;

public class DownloadProgressAdapter extends com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed {

    /**
     * Set by infoReady and reused as the maximum in every later progress call.
     */
    private int totalBytes;
    private ProgressCallback callback;

    public DownloadProgressAdapter(ProgressCallback progressCallback) {
        this.callback = progressCallback;
    }

    @Override public void taskStart(DownloadTask task) {
        // Total size is not known yet, so the dialog spins without a value.
        callback.updateProgress(0, 0, true);
    }

    @Override public void infoReady(DownloadTask task, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        this.totalBytes = (int) info.getTotalLength();

        callback.updateProgress(totalBytes, 0, false);
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info, com.liulishuo.okdownload.SpeedCalculator speedCalculator) {
        // no-op
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes, com.liulishuo.okdownload.SpeedCalculator speedCalculator) {
        // no-op
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, com.liulishuo.okdownload.SpeedCalculator speedCalculator) {
        // currentOffset is the total bytes written so far, not the latest increment.
        callback.updateProgress(totalBytes, (int) currentOffset, false);
    }

    @Override
    public void taskEnd(DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause, com.liulishuo.okdownload.SpeedCalculator speedCalculator) {
        // Only COMPLETED counts as success; every other cause, such as cancel or error, reports
        // failure.
        if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {
            callback.onDownloadFinished(true);
        } else {
            callback.onDownloadFinished(false);
        }
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        // no-op
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        // no-op
    }

    /**
     * Implemented by DownloadDialogFragment; calls may come from download threads.
     */
    public interface ProgressCallback {
        void updateProgress(int maxBytes, int currentBytes, boolean indeterminate);

        void onDownloadFinished(boolean succeeded);
    }
}

/*
 * Static helpers that download fun-page media into either external storage or the app cache.
 * downloadVideo and downloadImage name the file from the item's ids and return early if it already
 * exists. Otherwise they call showDownloadDialog, which adds a DownloadDialogFragment, wraps it in
 * a DownloadProgressAdapter and enqueues the task. buildTask prefixes the relative path with the
 * server cache URL, and a single DownloadQueue holding one UnifiedListenerManager runs every task.
 * The dialog reports the result to the requesting fragment when it is destroyed.
 */
package com.elvoria.messenger.download;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.endpoints.ServerUrls;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.sticker.MediaScanHelper;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;

import java.io.File;

public class DownloadUtils {

    private static final String TAG = "a";

    private DownloadUtils() {
    }

    /**
     * Builds the task and hands it to the shared queue with the listener attached.
     */
    public static void enqueueDownload(File file, String filename, String url, com.liulishuo.okdownload.DownloadListener listener) {
        DownloadTask task = buildTask(file, filename, url);
        DownloadQueue.getInstance().enqueue(task, listener);
    }

    public static void showDownloadDialog(Fragment fragment, int requestCode, FragmentActivity activity, File parentDir, String fileName, String filePath) {
        DownloadDialogFragment downloadDialog = DownloadDialogFragment.newInstance();
        // The target fragment gets the result in onActivityResult with this request code when the
        // dialog is destroyed.
        downloadDialog.setTargetFragment(fragment, requestCode);

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(downloadDialog, DownloadUtils.class.getSimpleName());
        // Allows the commit after state is saved instead of throwing IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();

        DownloadProgressAdapter progressAdapter = new DownloadProgressAdapter(downloadDialog);

        // parentDir is null when external storage is not mounted. In that case a toast is shown
        // and the dialog is closed.
        if (parentDir == null) {
            Toast.makeText(activity, activity.getString(R.string.check_memory_device), Toast.LENGTH_SHORT).show();
            downloadDialog.dismissAllowingStateLoss();
        } else {
            DownloadUtils.enqueueDownload(parentDir, fileName, filePath, progressAdapter);
        }
    }

    public static void downloadVideo(Fragment fragment, int requestCode, FragmentActivity activity, FunItem item, StorageLocation location) {
        String videoDownloadDir = getVideoDownloadDir();
        String fileName = buildVideoFileName(item);

        if (!isFileDownloaded(videoDownloadDir, fileName, location, activity)) {
            // Rebuilds the path from its non-empty segments with a leading slash:
            // "videos//a/b.mp4" becomes "/videos/a/b.mp4", and an empty path stays empty.
            final String[] urlParts = item.getFilePath().split("/");

            String path = "";
            for (String part : urlParts) {
                if (!part.isEmpty()) {
                    path += "/" + part;
                }
            }
            // A location other than DEVICE or CACHE, including null, starts nothing.
            if (location == StorageLocation.DEVICE) {
                showDownloadDialog(fragment, requestCode, activity, getExternalDirectory(videoDownloadDir), fileName, path);
            } else if (location == StorageLocation.CACHE) {
                showDownloadDialog(fragment, requestCode, activity, getCacheDirectory(videoDownloadDir, activity), fileName, path);
            }
        }
    }

    public static void downloadImage(Fragment fragment, int requestCode, FragmentActivity activity, FunItem item, StorageLocation location) {
        String imageDownloadDir = getImageDownloadDir();
        String fileName = buildImageFileName(item);

        // Check if file exists
        if (!isFileDownloaded(imageDownloadDir, fileName, location, activity)) {
            // Unlike the video path, the image path is used as given.
            String path = item.getFilePath();
            Log.i(TAG, "downloadImageWithoutWaterMark .. !isDownloadableFileExists");
            if (location == StorageLocation.DEVICE) {
                showDownloadDialog(fragment, requestCode, activity, getExternalDirectory(imageDownloadDir), fileName, path);
            } else if (location == StorageLocation.CACHE) {
                showDownloadDialog(fragment, requestCode, activity, getCacheDirectory(imageDownloadDir, activity), fileName, path);
            }
        }
        Log.i(TAG, "inside .. downloadImageWithoutWaterMark");
    }

    /**
     * Ids 12 and 7 give NIMBLO_VIDEO_12_7.mp4; the image name follows the same pattern with .jpg.
     */
    public static String buildVideoFileName(FunItem item) {
        return "NIMBLO_VIDEO_"
                + item.getFunPageId() + "_"
                + item.getFunPageMediaId() + ".mp4";
    }


    public static String buildImageFileName(FunItem item) {
        return "NIMBLO_IMAGE_"
                + item.getFunPageId() + "_"
                + item.getFunPageMediaId() + ".jpg";
    }

    /**
     * Resolving the directory also creates it if missing. Returns false when external storage is
     * not mounted for DEVICE, or when location matches neither value.
     */
    public static boolean isFileDownloaded(String dir, String fileName, StorageLocation location, FragmentActivity activity) {
        File destination = null;

        if (location == StorageLocation.DEVICE) {
            destination = getExternalDirectory(dir);
        } else if (location == StorageLocation.CACHE) {
            destination = getCacheDirectory(dir, activity);
        }

        if (destination == null) {
            return false;
        }
        return new File(destination.getAbsolutePath() + "/" + fileName).exists();
    }


    public static DownloadTask buildTask(File file, String filename, String url) {
        // Disabling pass-if-completed makes an already finished file download again. Progress
        // callbacks are spaced at least 80 ms apart and stay on download threads, which is why the
        // dialog posts to the main looper.
        return new DownloadTask.Builder(ServerUrls.getProCacheUrl() + url, file)
                .setFilename(filename)
                .setPassIfAlreadyCompleted(false)
                .setMinIntervalMillisCallbackProcess(80)
                .setAutoCallbackToUIThread(false)
                .build();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getExternalDirectory(String dirName) {
        File dir = null;
        // Returns null when storage is not mounted; callers treat null as unavailable.
        if (isExternalStorageMounted()) {
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
            // A failed mkdirs is only logged, so the returned directory may not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.d("", "Failed to create directory");
            }
        }
        return dir;
    }

    public static File getCacheDirectory(String dirName, Activity activity) {
        File dir = new File(activity.getCacheDir(), dirName);

        // As with external storage, a failure to create the directory is only logged and the File
        // is still returned.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("", "Failed to create temporary directory");
        }

        return dir;
    }

    public static void importSticker(Context context, File file) {
        new MediaScanHelper(context).scanFile(file, null);
    }

    /**
     * Relative path, resolved under the external storage root or the app cache directory.
     */
    public static String getVideoDownloadDir() {
        return "NimbloMessenger/Media/Nimblo Videos/Nimblo Video Downloads";
    }

    public static String getImageDownloadDir() {
        return "NimbloMessenger/Media/Nimblo Images/Nimblo Image Downloads";
    }

    /**
     * Process-wide queue, so every download shares one UnifiedListenerManager.
     */
    static class DownloadQueue {
        private UnifiedListenerManager downloader = new UnifiedListenerManager();

        private DownloadQueue() {
        }

        static DownloadQueue getInstance() {
            return InstanceHolder.INSTANCE;
        }

        void enqueue(DownloadTask task, com.liulishuo.okdownload.DownloadListener listener) {
            downloader.enqueueTaskWithUnifiedListener(task, listener);
        }

        private static class InstanceHolder {
            /**
             * Created on the first getInstance() call; class initialization makes that creation
             * happen once even across threads.
             */
            private static final DownloadQueue INSTANCE = new DownloadQueue();
        }
    }

    /**
     * DEVICE saves under external storage, CACHE under the app's cache directory.
     */
    public enum StorageLocation {
        DEVICE,
        CACHE
    }

}

/*
 * Uploads the video whose path and thumbnail are held in static ThumbCache fields. It reads the
 * duration and resolution with a MediaPlayer, builds a timestamped file name, passes everything to
 * VideoUploader and forwards progress and results to the callback. Each outcome reached after the
 * MediaPlayer is created clears the ThumbCache fields, so the next upload needs a new selection.
 * After detach the callback is null, so later results are still cleaned up but not delivered.
 */
package com.elvoria.messenger.fun;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.MetaData;
import com.elvoria.messenger.network.Resolution;
import com.elvoria.messenger.util.CrashLogger;
import com.elvoria.messenger.videoupload.VideoUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoUploadPresenter implements VideoUploadContract {

    private FunPageApi api;
    private VideoUploadPresenter.VideoUploadCallback callback;
    private Context context;

    public VideoUploadPresenter(Context context, VideoUploadCallback callback) {
        api = new FunPageApi();
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void uploadVideo(int quality) {
        // With no path or no thumbnail, the method returns without any callback.
        if (!ThumbCache.videoPath.isEmpty() && ThumbCache.thumbnail != null) {
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(ThumbCache.videoPath));
            // A null player means the file could not be opened, which is treated as an upload
            // failure.
            if (mp == null) {
                clearAndReportFailure();
                return;
            }
            Uri uri = Uri.fromFile(new File(ThumbCache.videoPath));
            // Despite its name, this holds the last path segment. Only the part from the last dot
            // on is appended, so "clip.mp4" adds ".mp4" and a segment without a dot adds nothing.
            // Locale.US keeps the timestamp digits in ASCII.
            String extension = uri.getLastPathSegment();
            String fileName = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date()) + (extension.lastIndexOf(".") >= 0
                    ? extension.substring(extension.lastIndexOf(".")) : "");

            MetaData metaData = new MetaData(mp.getDuration(), fileName,
                new Resolution(mp.getVideoWidth(), mp.getVideoHeight()));

            try {
                // The raw file name goes to the uploader separately from the generated name
                // carried in metaData.
                new VideoUploader(context)
                        .upload(context, quality, ThumbCache.videoPath, Uri.parse(ThumbCache.videoPath)
                            .getLastPathSegment(), ThumbCache.thumbnailPath, "0",
                    metaData, new VideoUploader.UploadListener() {
                        @Override
                        public void onSuccess() {
                            ThumbCache.videoPath = "";
                            ThumbCache.thumbnail = null;
                            ThumbCache.thumbnailPath = null;

                            if (callback != null) {
                                callback.onUploadSucceeded();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ThumbCache.videoPath = "";
                            ThumbCache.thumbnail = null;
                            ThumbCache.thumbnailPath = null;

                            CrashLogger.logException(new Exception(error));

                            if (callback != null) {
                                callback.onUploadFailed();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (callback != null) {
                                callback.onProgress(progress);
                            }
                        }
                    });
            } catch (MalformedURLException e) {
                e.printStackTrace();
                clearAndReportFailure();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                clearAndReportFailure();
            } finally {
                // The player is released as soon as upload returns, on every path; its values were
                // already copied into metaData.
                mp.release();
            }
        }
    }

    /**
     * Shared cleanup for the failures this class detects itself, matching what the upload
     * listener's onFailure does.
     */
    private void clearAndReportFailure() {
        ThumbCache.videoPath = "";
        ThumbCache.thumbnail = null;
        ThumbCache.thumbnailPath = null;
        if (callback != null) {
            callback.onUploadFailed();
        }
    }

    @Override
    public void detach() {
        this.callback = null;
    }

    /**
     * Receives upload progress and the final result.
     */
    interface VideoUploadCallback {
        void onUploadSucceeded();

        void onUploadFailed();

        void onProgress(int progress);
    }
}

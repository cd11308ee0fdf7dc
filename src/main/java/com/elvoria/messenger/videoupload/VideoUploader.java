/*
 * Sends a video file, an optional cover image and JSON-serialised metadata as one multipart POST,
 * with the session's mobile number, uuid and target page id as headers. upload checks the video
 * file and the URL on the calling thread and throws before any request is made. It then queues the
 * call on a shared OkHttp client and re-posts both outcomes through a main-looper Handler, so the
 * listener runs on the UI thread. A 2xx status reports progress 100 and then success; any other
 * status, or a transport error, reports failure.
 */
package com.elvoria.messenger.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.endpoints.ServerUrls;
import com.elvoria.messenger.network.MetaData;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one trimmed video and its cover picture to a fun page (page 0 is the user's own profile)
 * as a multipart "funpage/addpicpage" request with media type "v". The listener hears the result
 * on the main thread.
 */
public class VideoUploader {

    public interface UploadListener {
        void onSuccess();

        void onFailure(String errorMessage);

        void onProgress(int progress);
    }

    /**
     * One static client is shared by every instance, so all uploads reuse its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler;

    /**
     * The context is not kept. The handler is bound to the main looper whichever thread builds the
     * uploader.
     */
    public VideoUploader(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void upload(Context context, int pageId, String videoPath, String videoFileName, String thumbnailPath,
                       String languageId, MetaData metaData, final UploadListener listener)
            throws MalformedURLException, FileNotFoundException {
        File video = new File(videoPath);
        if (!video.exists()) {
            throw new FileNotFoundException(videoPath);
        }
        // The base URL is joined by plain concatenation, so the path lands right only if the base
        // ends with a slash. parse returns null for a string that is not an http or https URL, and
        // that case is thrown as MalformedURLException.
        HttpUrl url = HttpUrl.parse(ServerUrls.getMessengerUrl() + "funpage/addpicpage");
        if (url == null) {
            throw new MalformedURLException(ServerUrls.getMessengerUrl());
        }

        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("funlanguage_id", languageId)
                .addFormDataPart("mediatype", "v")
                .addFormDataPart("mediadata", new Gson().toJson(metaData))
                .addFormDataPart("file", "page_pic_" + videoFileName,
                        RequestBody.create(MediaType.parse("video/*"), video));
        // The cover is optional: a null path or a missing file just leaves out the "thumb" part,
        // while a missing video throws above.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            body.addFormDataPart("thumb", "video_thumb.jpg",
                    RequestBody.create(MediaType.parse("image/*"), new File(thumbnailPath)));
        }

        Request request = new Request.Builder().url(url)
                .header("mobileNo", UserSession.getMobileNumber())
                .header("uuid", UserSession.getUuid())
                .header("funPageId", String.valueOf(pageId))
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // handing null to the listener.
                mainHandler.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                // Only the status is used, never the body. Closing the response here releases the
                // connection before the hop to the main thread.
                response.close();
                mainHandler.post(() -> {
                    // onProgress is only called with 100, right before onSuccess; no intermediate
                    // progress is ever reported.
                    if (code >= 200 && code < 300) {
                        listener.onProgress(100);
                        listener.onSuccess();
                    } else {
                        listener.onFailure("HTTP " + code);
                    }
                });
            }
        });
    }
}

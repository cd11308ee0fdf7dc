/*
 * Uploads the trimmed video whose path and thumbnail sit in the shared ThumbCache, sending a
 * timestamped file name, the duration and the resolution read through MediaPlayer, along with the
 * page and language ids, to VideoUploader. UploadCallback adapts VideoUploader's listener to the
 * caller's SimpleCallback and clears ThumbCache on success or on failure.
 */
package com.elvoria.messenger.`fun`

import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.app.Fragment
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache
import com.elvoria.messenger.network.MetaData
import com.elvoria.messenger.network.Resolution
import com.elvoria.messenger.network.SimpleCallback
import com.elvoria.messenger.util.CrashLogger
import com.elvoria.messenger.videoupload.VideoUploader
import java.io.File
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FunVideoUploader {

    // Uploads the trimmed video held in ThumbCache; the cache is cleared once the upload ends.
    fun uploadFunVideo(pageId: Int, mFragment: Fragment, lisitener: SimpleCallback<String , String>, langId: String) {
        // With no cached path or thumbnail the call returns without touching the listener, so the
        // caller shows nothing.
        if (ThumbCache.videoPath.isNotEmpty() && ThumbCache.thumbnail != null) {
            val player = MediaPlayer.create(mFragment.activity, Uri.parse(ThumbCache.videoPath))
            // A file MediaPlayer cannot open is reported as a failure, which also clears the
            // cache.
            if (player == null) { UploadCallback(lisitener).onFailure("Cannot open video " + ThumbCache.videoPath); return }
            val uri = Uri.fromFile(File(ThumbCache.videoPath))
            val uriString = uri.lastPathSegment
            // The new name is "VID_" plus the local time as yyyyMMdd_HHmmss plus the source's
            // extension with its dot, so a source "clip.mp4" gives "VID_<timestamp>.mp4"; a name
            // without a dot adds "".
            var newName = "VID_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            var ext: String? = null
            if (uriString != null) {
                ext = if (uriString.lastIndexOf(".") >= 0) uriString.substring(uriString.lastIndexOf(".")) else ""
            }
            newName += ext
            // The duration is in milliseconds; the width and height are the video's size in
            // pixels.
            val duration = player.duration
            val width = player.videoWidth
            val height = player.videoHeight
            val resolution = Resolution(width, height)
            val data = MetaData(duration, newName, resolution)
            try {
                val context = mFragment.context
                // The upload gets the original file name as well as the new name inside MetaData.
                VideoUploader(context).upload(mFragment.context, pageId, ThumbCache.videoPath, Uri.parse(ThumbCache.videoPath).lastPathSegment,
                    ThumbCache.thumbnailPath, langId, data, UploadCallback(lisitener))
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                UploadCallback(lisitener).onFailure(e.toString())
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                UploadCallback(lisitener).onFailure(e.toString())
            } finally {
                // The player is used only to read metadata and is released as soon as upload
                // returns or throws.
                player.release()
            }
        }
    }

    private class UploadCallback
    constructor(val lisitener: SimpleCallback<String , String>) : VideoUploader.UploadListener{

        override fun onSuccess() {
            // Clearing all three cache fields means the next uploadFunVideo call finds no pending
            // clip.
            ThumbCache.videoPath=""
            ThumbCache.thumbnail=null
            ThumbCache.thumbnailPath=null
            lisitener.onSuccess("success")
        }

        override fun onFailure(errorMessage: String) {
            ThumbCache.videoPath=""
            ThumbCache.thumbnail=null
            ThumbCache.thumbnailPath=null
            // The real error goes to CrashLogger; the caller receives only "failed".
            CrashLogger.logException(Exception(errorMessage))
            lisitener.onFailure("failed")
        }

        override fun onProgress(progress: Int) {}
    }
}

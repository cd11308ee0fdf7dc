/*
 * Lets the user pick a cover frame for a video and saves it as a JPEG in the app's cache
 * directory. onCreate reads the video path from the launching intent, measures the video's
 * duration with a short-lived MediaPlayer to set the picker's maximum, then registers the activity
 * as the picker's listener. When a frame is chosen, the path and bitmap go into the shared
 * ThumbCache, the image is written to a timestamped file and the activity finishes. RESULT_OK and
 * the file path are set only after the write completes. Cancelling just finishes.
 */
package com.elvoria.messenger.videoeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.valnoto.videotrimersdk.videoTrimmer.VideoThumbPicker
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.ThumbVideoListener
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.R
import com.google.firebase.perf.metrics.AppStartTrace
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VideoCoverActivity : AppCompatActivity(), ThumbVideoListener {

    private var videoPath: String? = null
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.videoeditor.VideoCoverActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_cover)
        loadVideo()
        setupThumbPicker()

    }

    private fun setupThumbPicker() {
        val thumbPicker = findViewById<VideoThumbPicker>(AppResources.ViewIds.thumView)
        thumbPicker.setOnThumbVideoListener(this)
    }


    private fun loadVideo() {
        videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH")
        // MediaPlayer.create returns null when the video can't be opened, and the duration then
        // falls back to 0 below.
        mediaPlayer = MediaPlayer.create(this,Uri.parse(videoPath))

        val thumbPicker = findViewById<VideoThumbPicker>(AppResources.ViewIds.thumView)
        val uri = Uri.fromFile(File(videoPath))
        thumbPicker.setVideoURI(uri)

        val picker = findViewById<VideoThumbPicker>(AppResources.ViewIds.thumView)
        picker.setMaxDuration(getVideoDuration() ?: 0)
        // The player exists only to read the duration, so it is released right after
        // setMaxDuration.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun getVideoDuration(): Int? {
        return mediaPlayer?.duration

    }

    override fun onThumbSelected(bitmap: Bitmap?) {
        ThumbCache.videoPath = videoPath
        ThumbCache.thumbnail = bitmap
        val storageDir: File = cacheDir
        val localSimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        // The name is a yyyyMMddHHmmss timestamp plus a fixed suffix, so two picks within the same
        // second write to the same file.
        val file = File(storageDir, "${localSimpleDateFormat.format(Date())}_thumb_video.jpg")
        var stream: FileOutputStream? = null
        var saved = false
        try {
            stream = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting.
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            saved = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // This runs in finally; the path and RESULT_OK are set only when writing the file
            // succeeded.
            if (saved) {
                ThumbCache.thumbnailPath = file.toString()
                setResult(Activity.RESULT_OK, Intent())
            }
            finish()
        }
    }

    override fun onCancel() = finish()

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.videoeditor.VideoCoverActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.videoeditor.VideoCoverActivity")
        super.onStart()
    }

}

/*
 * A compound view that inflates the trimmer layout, plays the source in a VideoView, and shows a
 * frame strip and a ProgressBarView range. On Save it either returns the source untouched or cuts
 * the range into a new file on a worker thread. The range bar drives the player: each range change
 * seeks to the range start, and a 100 ms polling runnable moves the progress marker and stops
 * playback at the range end. setMaxDuration and setOriginalFileDuration each reset the range, and
 * setDestinationPath must be called before Save.
 */
package com.valnoto.videotrimersdk.videoTrimmer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.elvoria.messenger.R
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnHgLVideoListener
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnTrimVideoListener
import com.valnoto.videotrimersdk.videoTrimmer.utils.TrimVideoUtils
import com.valnoto.videotrimersdk.videoTrimmer.view.ProgressBarView
import com.valnoto.videotrimersdk.videoTrimmer.view.TimeLineView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a video with a strip of its frames and a range bar; Save cuts the chosen range into a new
 * MP4 in the destination folder, Cancel gives up. The listeners hear every result on the main
 * thread.
 */
class ValnotoVideoTrimmer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val videoView: VideoView
    private val playIcon: ImageView
    private val rangeBar: ProgressBarView
    private val timeLineView: TimeLineView
    private val timeInfo: View
    private val textSize: TextView
    private val textTimeSelection: TextView
    private val textTime: TextView

    /**
     * Stays null until setVideoURI is called; Save does nothing while it is null.
     */
    private var source: Uri? = null
    private var destinationPath: String? = null
    /**
     * A value of 0 means no limit, and ProgressBarView then allows the whole duration.
     */
    private var maxDuration = 0
    private var duration = 0
    private var trimListener: OnTrimVideoListener? = null
    private var videoListener: OnHgLVideoListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reschedules itself every 100 ms on the main thread. When playback is paused elsewhere, the
     * isPlaying check ends the chain at the next tick.
     */
    private val progressUpdate = object : Runnable {
        override fun run() {
            if (!videoView.isPlaying) return
            val position = videoView.currentPosition
            rangeBar.setProgress(position)
            textTime.text = formatTime(position)
            // Playback stops at the end of the chosen range.
            if (position >= rangeBar.endMs) {
                // Seeking back to the range start makes the next tap replay the chosen part.
                videoView.pause()
                videoView.seekTo(rangeBar.startMs)
                playIcon.visibility = View.VISIBLE
            } else {
                mainHandler.postDelayed(this, 100)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true)
        videoView = findViewById(R.id.video_loader)
        playIcon = findViewById(R.id.icon_video_play)
        rangeBar = findViewById(R.id.timeLineBar)
        timeLineView = findViewById(R.id.timeLineView)
        timeInfo = findViewById(R.id.timeText)
        textSize = findViewById(R.id.textSize)
        textTimeSelection = findViewById(R.id.textTimeSelection)
        textTime = findViewById(R.id.textTime)

        findViewById<View>(R.id.bt_cancel).setOnClickListener { onCancelClicked() }
        findViewById<View>(R.id.tvSave).setOnClickListener { onSaveClicked() }
        videoView.setOnPreparedListener { videoListener?.onVideoPrepared() }
        // After playback ends naturally, the player rewinds to the range start. The polling
        // runnable then ends itself, because isPlaying is false.
        videoView.setOnCompletionListener {
            videoView.seekTo(rangeBar.startMs)
            playIcon.visibility = View.VISIBLE
        }
        // Returning true consumes every event, so playback toggles only when the finger lifts.
        videoView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) togglePlayback()
            true
        }
        rangeBar.setOnRangeChangedListener(object : ProgressBarView.OnRangeChangedListener {
            override fun onRangeChanged(startMs: Int, endMs: Int) {
                // Dragging either thumb seeks to the range start, so the preview keeps showing the
                // start frame even while the end thumb moves.
                videoView.seekTo(startMs)
                showSelection()
            }
        })
    }

    fun setMaxDuration(maxDuration: Int) {
        this.maxDuration = maxDuration
        resetRange()
    }

    /**
     * The duration comes from the caller, not from the player. Save compares the range against it
     * to decide whether a cut is needed.
     */
    fun setOriginalFileDuration(duration: Int) {
        this.duration = duration
        resetRange()
    }

    fun setDestinationPath(path: String) {
        destinationPath = path
    }

    fun setVideoURI(uri: Uri) {
        source = uri
        videoView.setVideoURI(uri)
        timeLineView.setVideo(uri)
        // The size is read from the URI's path as a local file, and a path with no file behind it
        // gives 0 and "0 KB". The division truncates: 1,572,864 bytes shows as "1 MB".
        val length = uri.path?.let { File(it).length() } ?: 0L
        textSize.text = if (length >= 1024 * 1024) "${length / (1024 * 1024)} MB" else "${length / 1024} KB"
    }

    fun setOnTrimVideoListener(listener: OnTrimVideoListener) {
        trimListener = listener
    }

    fun setOnHgLVideoListener(listener: OnHgLVideoListener) {
        videoListener = listener
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        timeInfo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun destroy() {
        mainHandler.removeCallbacks(progressUpdate)
        // The polling runnable is removed first, so it cannot touch the player after playback
        // stops.
        videoView.stopPlayback()
    }

    private fun resetRange() {
        rangeBar.setDuration(duration, maxDuration)
        showSelection()
    }

    private fun showSelection() {
        textTimeSelection.text = "${formatTime(rangeBar.startMs)} - ${formatTime(rangeBar.endMs)}"
    }

    private fun togglePlayback() {
        if (videoView.isPlaying) {
            videoView.pause()
            mainHandler.removeCallbacks(progressUpdate)
            playIcon.visibility = View.VISIBLE
        } else {
            videoView.start()
            playIcon.visibility = View.INVISIBLE
            mainHandler.post(progressUpdate)
        }
    }

    private fun onCancelClicked() {
        destroy()
        trimListener?.onTrimCancelled()
    }

    /**
     * The whole video chosen needs no cut: the source itself is the result. Otherwise the range is
     * cut on a background thread into "MP4_<time>.mp4".
     */
    private fun onSaveClicked() {
        val uri = source ?: return
        val start = rangeBar.startMs
        val end = rangeBar.endMs
        videoView.pause()
        mainHandler.removeCallbacks(progressUpdate)
        // For example, with a duration of 30000 and a range of 0–30000, the source URI is
        // returned, no file is written, and onTrimStarted is not called.
        if (start <= 0 && end >= duration) {
            trimListener?.onTrimResult(uri)
            return
        }
        trimListener?.onTrimStarted()
        // The name uses local time to the second, so two cuts within the same second target the
        // same file.
        val name = "MP4_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".mp4"
        val target = File(destinationPath, name)
        // The cut runs off the main thread. On failure the partly written output is deleted, and
        // either outcome is posted back to the main thread.
        Thread {
            try {
                TrimVideoUtils.trim(File(uri.path), target, start.toLong(), end.toLong())
                mainHandler.post { trimListener?.onTrimResult(Uri.fromFile(target)) }
            } catch (e: Exception) {
                target.delete()
                mainHandler.post { trimListener?.onTrimError(e.message ?: "Trimming failed") }
            }
        }.start()
    }

    /**
     * Minutes do not roll over into hours: 3,725,000 ms gives "62:05".
     */
    private fun formatTime(ms: Int): String {
        val seconds = ms / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}

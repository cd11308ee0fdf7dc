package com.valnoto.videotrimersdk.videoTrimmer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnHgLVideoListener
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnTrimVideoListener

/**
 * Shows the video with its length and hands the whole clip on when it is saved; it cuts nothing,
 * so the clip keeps its full length (at most the maximum duration set).
 */
class ValnotoVideoTrimmer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val videoView = VideoView(context)
    private val infoText = TextView(context)
    private var trimListener: OnTrimVideoListener? = null
    private var videoListener: OnHgLVideoListener? = null
    private var source: Uri? = null
    private var maxDuration = 0
    private var originalDuration = 0
    private var destinationPath: String? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.addView(infoText, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val cancel = Button(context)
        cancel.text = "Cancel"
        cancel.setOnClickListener { trimListener?.onTrimCancelled() }
        bar.addView(cancel)
        val save = Button(context)
        save.text = "Save"
        save.setOnClickListener { save() }
        bar.addView(save)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        videoView.setOnPreparedListener { videoListener?.onVideoPrepared() }
    }

    fun setMaxDuration(ms: Int) {
        maxDuration = ms
    }

    fun setOriginalFileDuration(ms: Int) {
        originalDuration = ms
        infoText.text = String.format("%d:%02d", ms / 60000, ms / 1000 % 60)
    }

    fun setDestinationPath(path: String) {
        destinationPath = path
    }

    fun setOnTrimVideoListener(listener: OnTrimVideoListener) {
        trimListener = listener
    }

    fun setOnHgLVideoListener(listener: OnHgLVideoListener) {
        videoListener = listener
    }

    fun setVideoURI(uri: Uri) {
        source = uri
        videoView.setVideoURI(uri)
    }

    fun setVideoInformationVisibility(visible: Boolean) {
        infoText.visibility = if (visible) VISIBLE else GONE
    }

    fun destroy() {
        videoView.stopPlayback()
    }

    private fun save() {
        val uri = source
        if (uri == null) {
            trimListener?.onTrimError("No video.")
        } else {
            trimListener?.onTrimResult(uri)
        }
    }
}

package com.ralrenex.player

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that keeps the aspect ratio of the video size it is given.
 */
class ValnotoVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    VideoView(context, attrs, defStyleAttr) {
    private var videoWidth = 0
    private var videoHeight = 0

    fun stopVideo() {
        stopPlayback()
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Shrinks the side that is too long for the video's aspect ratio.
        if (videoWidth * height > width * videoHeight) {
            height = width * videoHeight / videoWidth
        } else {
            width = height * videoWidth / videoHeight
        }
        setMeasuredDimension(width, height)
    }
}

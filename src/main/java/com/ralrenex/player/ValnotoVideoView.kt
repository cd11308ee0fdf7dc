package com.ralrenex.player

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that keeps the aspect ratio of the size it is told, and can be stopped for good.
 */
class ValnotoVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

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
        // The side that would overflow shrinks to keep the video's shape.
        if (videoWidth.toLong() * height > width.toLong() * videoHeight) {
            height = (width.toLong() * videoHeight / videoWidth).toInt()
        } else {
            width = (height.toLong() * videoWidth / videoHeight).toInt()
        }
        setMeasuredDimension(width, height)
    }
}

package com.valnoto.videotrimersdk.videoTrimmer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View

/**
 * A strip of frames taken evenly over the video.
 */
class TimeLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private val frames = ArrayList<Bitmap>()

    fun setVideo(uri: Uri) {
        frames.clear()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            val duration = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0").toLong()
            for (i in 0 until 8) {
                retriever.getFrameAtTime(duration * 1000 * i / 8)?.let { frames.add(it) }
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (frames.isEmpty()) return
        val step = width / frames.size
        frames.forEachIndexed { i, frame -> canvas.drawBitmap(frame, null, Rect(i * step, 0, (i + 1) * step, height), null) }
    }
}

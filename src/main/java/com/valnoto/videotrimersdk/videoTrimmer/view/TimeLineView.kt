/*
 * Holds the source URI and a list of scaled frames. setVideo and each size change start a new
 * loader thread and interrupt the previous one. The loader fills a local list and swaps it in on
 * the UI thread through post. onDraw lays the frames left to right from x = 0.
 */
package com.valnoto.videotrimersdk.videoTrimmer.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.View

/**
 * A strip of frames taken evenly over the whole video, read on a background thread once the
 * view knows its size.
 */
class TimeLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var videoUri: Uri? = null
    private var frames: List<Bitmap> = emptyList()
    private var loader: Thread? = null

    fun setVideo(uri: Uri) {
        videoUri = uri
        // Clearing the list right away stops the old video's frames from showing while the new
        // ones load.
        frames = emptyList()
        loadFrames()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) loadFrames()
    }

    private fun loadFrames() {
        val uri = videoUri ?: return
        val viewWidth = width
        val viewHeight = height
        // Before the first layout the view has no size. onSizeChanged starts the load later, once
        // a size is known.
        if (viewWidth <= 0 || viewHeight <= 0) return
        loader?.interrupt()
        loader = Thread {
            val retriever = MediaMetadataRetriever()
            val list = ArrayList<Bitmap>()
            try {
                retriever.setDataSource(context, uri)
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) * 1000
                // Frames are square cells of the view's height.
                val count = Math.max(1, viewWidth / viewHeight)
                for (i in 0 until count) {
                    // An interrupted loader returns before posting, so its list never replaces the
                    // newer one; its finally block still releases the retriever.
                    if (Thread.currentThread().isInterrupted) return@Thread
                    // For example, a 600×100 view gets 6 cells, and a 10 s video is sampled at 0,
                    // 2, 4, 6 and 8 s and so on, converted to microseconds because getFrameAtTime
                    // takes microseconds. A frame that cannot be read is skipped, so the strip can
                    // come out shorter than the view.
                    val frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    list.add(Bitmap.createScaledBitmap(frame, viewHeight, viewHeight, false))
                }
            } catch (e: RuntimeException) {
                // After a decoder error, the frames read so far are still posted and drawn.
                e.printStackTrace()
            } finally {
                retriever.release()
            }
            post {
                frames = list
                invalidate()
            }
        }
        loader?.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = 0f
        for (frame in frames) {
            canvas.drawBitmap(frame, x, 0f, null)
            x += frame.width
        }
    }
}

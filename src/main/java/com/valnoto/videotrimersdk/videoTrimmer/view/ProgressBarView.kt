/*
 * A view that draws a selected range between two thumb bars over a video's duration, plus a thin
 * progress line. setDuration resets the range to start at 0 and span up to maxRange. A touch drags
 * the nearer thumb: its x position is turned into milliseconds by toMs, the range is clamped, and
 * each change is reported to the listener. The trimmer reads startMs and endMs, but only this view
 * sets them.
 */
package com.valnoto.videotrimersdk.videoTrimmer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The trimmer's range bar: the selected part of the video between two thumbs the user drags, and
 * the playback position inside it. Positions are in milliseconds of the video.
 */
class ProgressBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnRangeChangedListener {
        fun onRangeChanged(startMs: Int, endMs: Int)
    }

    private val rangePaint = Paint().apply { color = Color.parseColor("#8033B5E5") }
    private val thumbPaint = Paint().apply { color = Color.parseColor("#0277BD") }
    private val progressPaint = Paint().apply { color = Color.WHITE }
    /**
     * The thumbs are 12 dp wide. The track runs from one thumb width inside the left edge to one
     * thumb width inside the right edge.
     */
    private val thumbWidth = 12 * resources.displayMetrics.density

    private var duration = 0
    private var maxRange = 0
    var startMs = 0
        private set
    var endMs = 0
        private set
    private var progressMs = 0
    private var dragging = NONE
    private var rangeListener: OnRangeChangedListener? = null

    /**
     * Selects the start of the video up to maxRange milliseconds of it.
     */
    fun setDuration(duration: Int, maxRange: Int) {
        this.duration = duration
        // For example, a duration of 60000 with a maxRange of 15000 selects 0–15000. A maxRange of
        // 0 or less selects the whole 60000.
        this.maxRange = if (maxRange > 0) Math.min(maxRange, duration) else duration
        startMs = 0
        endMs = this.maxRange
        progressMs = 0
        invalidate()
    }

    fun setProgress(ms: Int) {
        progressMs = ms
        invalidate()
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        rangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a set height the bar is as tall as a thumb is wide, twice over.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize((4 * thumbWidth).toInt(), heightMeasureSpec))
    }

    /**
     * The inverse of toMs: 0 ms maps to x = thumbWidth, and the full duration maps to width −
     * thumbWidth.
     */
    private fun toX(ms: Int): Float = if (duration <= 0) 0f else thumbWidth + (width - 2 * thumbWidth) * ms.toFloat() / duration

    private fun toMs(x: Float): Int {
        // A zero duration, or a view no wider than both thumbs, returns 0 instead of dividing by
        // zero or by a negative track width.
        if (duration <= 0 || width <= 2 * thumbWidth) return 0
        // For example, with width 1000 px, thumbWidth 36 px and duration 60000, x = 500 gives 464
        // / 928 × 60000 = 30000 ms. Touches outside the track snap to 0 or to the duration.
        val ms = ((x - thumbWidth) / (width - 2 * thumbWidth) * duration).toInt()
        return Math.max(0, Math.min(duration, ms))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no duration the event is not consumed, so touches pass on to the views beneath.
        if (duration <= 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The thumb nearer to the touch is dragged.
                dragging = if (Math.abs(event.x - toX(startMs)) <= Math.abs(event.x - toX(endMs))) START else END
                moveThumb(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveThumb(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                moveThumb(event.x)
                dragging = NONE
            }
        }
        return true
    }

    private fun moveThumb(x: Float) {
        val ms = toMs(x)
        // The range never turns over and never grows beyond maxRange: the other thumb follows.
        if (dragging == START) {
            // For example, with maxRange 15000 and a range of 10000–25000, dragging the start to
            // 5000 pulls the end along to 20000.
            startMs = Math.min(ms, endMs)
            if (endMs - startMs > maxRange) endMs = startMs + maxRange
        } else if (dragging == END) {
            endMs = Math.max(ms, startMs)
            if (endMs - startMs > maxRange) startMs = endMs - maxRange
        } else {
            return
        }
        invalidate()
        // The listener fires on down, every move and up, even when the values did not change.
        rangeListener?.onRangeChanged(startMs, endMs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (duration <= 0) return
        val left = toX(startMs)
        val right = toX(endMs)
        canvas.drawRect(left, 0f, right, height.toFloat(), rangePaint)
        // The start thumb is drawn left of its position and the end thumb right of its position,
        // so neither covers the selected range.
        canvas.drawRect(left - thumbWidth, 0f, left, height.toFloat(), thumbPaint)
        canvas.drawRect(right, 0f, right + thumbWidth, height.toFloat(), thumbPaint)
        val position = toX(progressMs)
        canvas.drawRect(position - 1, 0f, position + 1, height.toFloat(), progressPaint)
    }

    private companion object {
        const val NONE = 0
        const val START = 1
        const val END = 2
    }
}

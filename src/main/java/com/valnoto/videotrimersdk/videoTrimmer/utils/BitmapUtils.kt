package com.valnoto.videotrimersdk.videoTrimmer.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.util.TypedValue

/**
 * Bitmap helpers of the thumb picker.
 */
object BitmapUtils {
    private const val THUMB_HEIGHT_DP = 48f

    /**
     * Scales a video frame to the height of the seek bar's thumb, keeping its aspect ratio.
     */
    @JvmStatic
    fun createThumbBitmap(resources: Resources, frame: Bitmap): Bitmap {
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMB_HEIGHT_DP, resources.displayMetrics).toInt()
        val width = Math.max(1, frame.width * height / Math.max(1, frame.height))
        return Bitmap.createScaledBitmap(frame, width, height, true)
    }
}

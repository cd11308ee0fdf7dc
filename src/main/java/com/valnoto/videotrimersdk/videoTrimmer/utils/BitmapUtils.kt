package com.valnoto.videotrimersdk.videoTrimmer.utils

import android.content.res.Resources
import android.graphics.Bitmap

object BitmapUtils {
    /**
     * The frame scaled to the height of the picker's thumb (48dp), keeping its aspect ratio.
     */
    @JvmStatic
    fun createThumbBitmap(resources: Resources, frame: Bitmap): Bitmap {
        val height = Math.max(1, (48 * resources.displayMetrics.density).toInt())
        val width = Math.max(1, frame.width * height / Math.max(1, frame.height))
        return Bitmap.createScaledBitmap(frame, width, height, true)
    }
}

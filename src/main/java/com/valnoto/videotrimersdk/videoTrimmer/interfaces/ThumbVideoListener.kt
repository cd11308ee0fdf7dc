package com.valnoto.videotrimersdk.videoTrimmer.interfaces

import android.graphics.Bitmap

/**
 * Hears the frame VideoThumbPicker hands over on upload, or its cancel.
 */
interface ThumbVideoListener {
    fun onThumbSelected(bitmap: Bitmap?)

    fun onCancel()
}

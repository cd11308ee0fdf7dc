package com.valnoto.videotrimersdk.videoTrimmer.interfaces

import android.graphics.Bitmap

interface ThumbVideoListener {
    fun onThumbSelected(bitmap: Bitmap?)

    fun onCancel()
}

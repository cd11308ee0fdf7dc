package com.valnoto.videotrimersdk.videoTrimmer.interfaces

import android.net.Uri

interface OnTrimVideoListener {
    fun onTrimStarted()

    fun onTrimResult(uri: Uri)

    fun onTrimCancelled()

    fun onTrimError(message: String)
}

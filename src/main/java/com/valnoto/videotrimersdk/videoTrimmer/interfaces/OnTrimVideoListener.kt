package com.valnoto.videotrimersdk.videoTrimmer.interfaces

import android.net.Uri

/**
 * Hears the trimmer's save and cancel. Every call comes on the main thread.
 */
interface OnTrimVideoListener {
    fun onTrimStarted()

    fun onTrimResult(uri: Uri)

    fun onTrimCancelled()

    fun onTrimError(message: String)
}

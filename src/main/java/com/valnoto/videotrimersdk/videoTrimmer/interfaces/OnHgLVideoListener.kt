package com.valnoto.videotrimersdk.videoTrimmer.interfaces

/**
 * Hears when the trimmer's video is prepared for playback.
 */
interface OnHgLVideoListener {
    fun onVideoPrepared()
}

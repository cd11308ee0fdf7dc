package com.valnoto.videotrimersdk.videoTrimmer.interfaces

interface OnHgLVideoListener {
    fun onVideoPrepared()
}

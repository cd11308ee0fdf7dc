package com.ralrenex

import com.elvoria.messenger.R

/**
 * The app resources the video player inflates and looks up.
 */
object PlayerResources {
    object PlayerLayouts {
        val video_player = R.layout.video_player
    }

    object PlayerIds {
        val ib_mute = R.id.ib_mute
        val ib_play = R.id.ib_play
        val v_player_oreo = R.id.v_player_oreo
        val pb_video_loading = R.id.pb_video_loading
        val tv_duration = R.id.tv_duration
        val iv_thum = R.id.iv_thum
    }

    object PlayerDrawables {
        val ic_play_circle = R.drawable.ic_play_circle
        val ic_unmute = R.drawable.ic_unmute
        val ic_mute = R.drawable.ic_mute
    }
}

/*
 * Re-exposes the player's layout, view ids and drawables from the app's generated R class. Each
 * value is marked @JvmField, so Java callers read it as a plain static field of the nested object
 * instead of through a getter.
 */
package com.ralrenex

import com.elvoria.messenger.R

/**
 * The resources of the video player, which lives in the app's own resource table.
 */
object PlayerResources {
    object PlayerLayouts {
        @JvmField val video_player = R.layout.video_player
    }

    object PlayerIds {
        @JvmField val ib_mute = R.id.ib_mute
        @JvmField val ib_play = R.id.ib_play
        @JvmField val v_player_oreo = R.id.v_player_oreo
        @JvmField val pb_video_loading = R.id.pb_video_loading
        @JvmField val tv_duration = R.id.tv_duration
        @JvmField val iv_thum = R.id.iv_thum
    }

    object PlayerDrawables {
        @JvmField val ic_play_circle = R.drawable.ic_play_circle
        @JvmField val ic_unmute = R.drawable.ic_unmute
        @JvmField val ic_mute = R.drawable.ic_mute
    }
}

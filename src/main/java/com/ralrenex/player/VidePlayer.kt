/*
 * Plays one video inside a custom layout, keeping the play button, mute button, loading spinner
 * and thumbnail in step with playback, and reports changes to an optional PlayerListener. The init
 * block inflates the layout, finds the child views and wires the listeners. setPlayerUri hands the
 * video to the inner view, and onPrepared then captures the MediaPlayer, shows the controls and
 * turns on tap-to-toggle. The mute flag can be set before preparation and is applied to the volume
 * once onPrepared runs. Buffering info toggles the spinner, and completion restarts the video when
 * looping is on.
 */
package com.ralrenex.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralrenex.PlayerResources

/**
 * Wraps a ValnotoVideoView with play, mute, loading and thumbnail overlays. The MediaPlayer is only
 * reachable after onPrepared.
 */
class VidePlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaPlayer.OnPreparedListener {
    /**
     * Null until onPrepared, so volume and looping calls made earlier only change fields and
     * icons.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var muteButton: ImageButton
    private lateinit var playButton: ImageButton
    private var playerUri: Uri? = null
    private lateinit var videoView: ValnotoVideoView
    private var muted = false
    private var loadingProgress: ProgressBar
    private var looping = false
    private var playerListener: PlayerListener? = null
    private var durationText: TextView
    private var thumbnailView: ImageView
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private var infoListener: MediaPlayer.OnInfoListener? = null
    private var errorListener: MediaPlayer.OnErrorListener? = null
    /**
     * Read only in onPrepared, so it must be set before the video is prepared to affect the mute
     * button.
     */
    private var isMuteOptionAvailable = true

    init {
        LayoutInflater.from(getContext()).inflate(PlayerResources.PlayerLayouts.video_player, this, true)
        this.muteButton = findViewById<ImageButton>(PlayerResources.PlayerIds.ib_mute)
        this.playButton = findViewById<ImageButton>(PlayerResources.PlayerIds.ib_play)
        this.videoView = findViewById<ValnotoVideoView>(PlayerResources.PlayerIds.v_player_oreo)
        this.loadingProgress = findViewById<ProgressBar>(PlayerResources.PlayerIds.pb_video_loading)
        this.durationText = findViewById<TextView>(PlayerResources.PlayerIds.tv_duration)
        this.thumbnailView = findViewById<ImageView>(PlayerResources.PlayerIds.iv_thum)
        bindListeners()
        bindInitialListeners()
    }

    private fun bindListeners() {
        playButton.setOnClickListener { play() }
        muteButton.setOnClickListener { toggleMute() }
        // Until the video is prepared, touches on the video view are not consumed; onPrepared
        // replaces this with the tap-to-toggle listener.
        videoView.setOnTouchListener(NoOpTouchListener.noOpTouchListener)
        this.completionListener = MediaPlayer.OnCompletionListener {
            // When looping, playback restarts here and the play button is hidden, yet onCompleted
            // is still reported on each pass.
            if (looping) {
                playButton.visibility = View.INVISIBLE
                videoView.start()
            }
            playerListener?.onCompleted()
        }
        this.errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
            loadingProgress.visibility = View.INVISIBLE
            // Returning false marks the error as unhandled, so the video view's default error
            // reporting still runs; only the spinner is hidden here.
            false
        }
        this.infoListener = MediaPlayer.OnInfoListener { mp, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                loadingProgress.visibility = View.VISIBLE
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                loadingProgress.visibility = View.INVISIBLE
            }
            // The listener only mirrors buffering start and end onto the spinner and reports the
            // info as unhandled.
            false
        }
        videoView.setOnErrorListener(errorListener)
        videoView.setOnCompletionListener(completionListener)
    }

    private fun bindInitialListeners() {
        videoView.setOnPreparedListener(this)
        playButton.setOnClickListener { play() }
        muteButton.setOnClickListener { toggleMute() }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        mediaPlayer = mp
        mediaPlayer?.setOnInfoListener(infoListener)
        if (isMuteOptionAvailable) {
            muteButton.visibility = View.VISIBLE
        } else {
            muteButton.visibility = View.INVISIBLE
        }
        loadingProgress.visibility = View.INVISIBLE
        // From here on every touch is consumed, and only a finger lifting toggles between play and
        // pause.
        videoView.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                togglePlayback()
            }
            true
        })
        if (!videoView.isPlaying) {
            playButton.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.INVISIBLE
        }
        playButton.setImageDrawable(ContextCompat.getDrawable(context, PlayerResources.PlayerDrawables.ic_play_circle))
        if (playerListener != null) playerListener!!.onReady()
        // Re-applies the stored flag now that mediaPlayer exists: setDefaultMute(true) called
        // before preparation only swapped the icon, while this call sets the volume to 0 and
        // reports onMuteChanged(true) again.
        setDefaultMute(muted)
    }

    fun setPlayerUri(uri: Uri) {
        playerUri = uri
        videoView.setVideoURI(playerUri)
    }

    fun setPlayerLisitener(playerListner: PlayerListener) {
        playerListener = playerListner
    }

    fun setLooping(loop: Boolean) {
        looping = loop
        // Before preparation only the field changes; the completion listener then restarts
        // playback each time the video ends while looping is true.
        if (mediaPlayer != null) mediaPlayer!!.isLooping = looping
    }

    fun setThumbnail(thumbUri: Uri) {
        Glide.with(context).load(thumbUri).into(thumbnailView)
    }

    fun setDefaultMute(mute: Boolean) {
        muted = mute
        if (muted) mute() else unmute()
    }

    fun play() {
        videoView.start()
        if (playerListener != null) playerListener!!.onPlaybackChanged(true)
        playButton.visibility = View.INVISIBLE
        // The thumbnail stays hidden; nothing in this class shows it again.
        thumbnailView.visibility = View.INVISIBLE
    }

    fun pause() {
        pauseVideo()
    }

    fun stop() {
        pauseVideo()
        videoView.stopVideo()
    }

    fun setVideoResolution(width: Int, height: Int) {
        videoView.setVideoSize(width, height)
    }

    fun setIsMuteOptionAvailable(isMuteOptionAvailable: Boolean) {
        this.isMuteOptionAvailable = isMuteOptionAvailable
    }

    private fun pauseVideo() {
        // Does nothing when the video isn't playing, so pausing a paused or unprepared player
        // fires no listener callback.
        if (videoView.isPlaying) {
            videoView.pause()
            playButton.visibility = View.VISIBLE
            if (playerListener != null) playerListener!!.onPlaybackChanged(false)
            playButton.setImageDrawable(ContextCompat.getDrawable(context, PlayerResources.PlayerDrawables.ic_play_circle))
        }
    }

    private fun toggleMute() {
        if (!muted) {
            mute()
        } else unmute()
        // The flag flips after the call because mute or unmute is chosen from the old value: with
        // muted false, mute() runs and muted becomes true.
        muted = !muted
    }

    private fun togglePlayback() {
        if (videoView.isPlaying) pauseVideo() else play()
    }

    private fun unmute() {
        if (mediaPlayer != null) mediaPlayer!!.setVolume(1f, 1f)
        muteButton.setImageDrawable(ContextCompat.getDrawable(context, PlayerResources.PlayerDrawables.ic_unmute))
        if (playerListener != null) playerListener!!.onMuteChanged(false)
    }

    private fun mute() {
        if (mediaPlayer != null) mediaPlayer!!.setVolume(0f, 0f)
        muteButton.setImageDrawable(ContextCompat.getDrawable(context, PlayerResources.PlayerDrawables.ic_mute))
        if (playerListener != null) playerListener!!.onMuteChanged(true)
    }

    interface PlayerListener {
        fun onPlaybackChanged(isPlaying: Boolean)
        fun onMuteChanged(muted: Boolean)
        fun onReady()
        fun onCompleted()
    }

    private class NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean = false

        /**
         * One instance is shared by every player, which works because it holds no state.
         */
        companion object {
            var noOpTouchListener: NoOpTouchListener = NoOpTouchListener()
        }
    }
}

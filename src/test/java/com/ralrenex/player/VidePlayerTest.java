/*
 * Drives VidePlayer through Robolectric's ShadowVideoView and ShadowMediaPlayer. It sets a default
 * mute and a URI, calls the video view's prepared listener by hand, plays, pauses and presses mute
 * twice. Along the way it checks volume, button visibility and icons. A listener appends each
 * callback to a list, so the final assertion fixes the exact order of events.
 */
package com.ralrenex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.elvoria.messenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VidePlayerTest {

    @Test public void playsPausesAndMutes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VidePlayer player = new VidePlayer(activity);
        activity.setContentView(player);
        List<String> heard = new ArrayList<>();
        player.setPlayerLisitener(new VidePlayer.PlayerListener() {
            @Override public void onPlaybackChanged(boolean isPlaying) { heard.add(isPlaying ? "playing" : "paused"); }

            @Override public void onMuteChanged(boolean muted) { heard.add(muted ? "muted" : "sound"); }

            @Override public void onReady() { heard.add("ready"); }

            @Override public void onCompleted() { heard.add("completed"); }
        });
        player.setDefaultMute(true);
        player.setPlayerUri(Uri.parse("http://127.0.0.1/media/fun/1/clip.mp4"));
        ValnotoVideoView video = player.findViewById(R.id.v_player_oreo);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("http://127.0.0.1/media/fun/1/clip.mp4", shadowVideo.getVideoURIString());
        View play = player.findViewById(R.id.ib_play);
        ImageButton mute = player.findViewById(R.id.ib_mute);

        // The stored mute reaches the player once it is prepared.
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The prepared listener is called directly with a new MediaPlayer, whose shadow records
        // the volume set on it; left volume 0 shows the default mute reached it.
        shadowVideo.getOnPreparedListener().onPrepared(mediaPlayer);
        ShadowMediaPlayer shadowPlayer = shadowOf(mediaPlayer);
        assertEquals(0f, shadowPlayer.getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, mute.getVisibility());

        // Playing moves the shadow to START and hides both the play button and iv_thum.
        play.performClick();
        assertEquals(ShadowVideoView.START, shadowVideo.getCurrentVideoState());
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.iv_thum).getVisibility());

        player.pause();
        assertEquals(ShadowVideoView.PAUSE, shadowVideo.getCurrentVideoState());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(video.isPlaying());

        // Each press flips mute: volume 1 with ic_unmute after the first, then volume 0 with
        // ic_mute after the second, heard as "sound" then "muted".
        mute.performClick();
        assertEquals(1f, shadowPlayer.getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(0f, shadowPlayer.getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        // A second "muted" comes after "ready" and before any button press, so preparing reports
        // the mute again.
        assertEquals(List.of("muted", "ready", "muted", "playing", "paused", "sound", "muted"), heard);
    }
}

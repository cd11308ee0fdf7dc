/*
 * Checks what pressing upload in VideoCoverActivity does. ThumbCache must hold the video path, the
 * picked frame's bitmap and a decodable image file in the app's cache dir, and the activity must
 * finish with RESULT_OK.
 */
package com.elvoria.messenger.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;

import com.elvoria.messenger.R;
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverActivityTest {

    @Test public void chosenCoverIsCachedWithItsBitmapAndFile() throws Exception {
        TestVideos.installMediaPlayer();
        File video = TestVideos.copyClip(RuntimeEnvironment.getApplication().getFilesDir(), "trimmed.mp4");
        // The picker opens on the frame at 2.5 % of the clip: 150 ms of 6 s.
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The key 150_000 is in microseconds. The red fill lets the pixel check at (16, 16) show
        // that the cached bitmap is this frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 150_000, frame);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCoverActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath());
        VideoCoverActivity activity = Robolectric.buildActivity(VideoCoverActivity.class, intent).setup().get();

        activity.findViewById(R.id.tvUpload).performClick();

        assertEquals(video.getPath(), ThumbCache.videoPath);
        assertEquals(Color.RED, ThumbCache.thumbnail.getPixel(16, 16));
        File cover = new File(ThumbCache.thumbnailPath);
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), cover.getParentFile());
        // A decoded width of 32 shows that the saved file holds the 32 × 32 frame.
        assertEquals(32, BitmapFactory.decodeFile(cover.getPath()).getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests for TrimmerActivity. The first test drags both ends of the range bar and
 * saves, then waits for the cut file under external storage. It checks the file's length, what
 * ThumbCache holds and an OK result. The second test checks that a file over 50 MB, or one under 3
 * s, makes the activity finish during setup with a toast. setUp installs TestVideos' MediaPlayer
 * provider first, so every clip reports its MP4 length unless TestVideos.durations overrides it.
 */
package com.elvoria.messenger.videoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elvoria.messenger.R;
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache;
import com.valnoto.videotrimersdk.videoTrimmer.view.ProgressBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class TrimmerActivityTest {

    private File dir;

    @Before public void setUp() {
        TestVideos.installMediaPlayer();
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    private static ActivityController<TrimmerActivity> start(File video) {
        // The intent carries 90000 as VIDEO_TOTAL_DURATION, yet the first test asserts the bar
        // ends at the clip's own 6000 ms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrimmerActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath())
                .putExtra("VIDEO_TOTAL_DURATION", 90000);
        return Robolectric.buildActivity(TrimmerActivity.class, intent).setup();
    }

    /**
     * The down, move and up events are 10 ms apart in event time, all at half the view's height,
     * so the view receives one drag from fromX to toX.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test public void trimsTheChosenRangeIntoAShorterClipAndReturnsIt() throws Exception {
        File source = TestVideos.copyClip(dir, "holiday.mp4");
        ActivityController<TrimmerActivity> controller = start(source);
        TrimmerActivity activity = controller.get();
        ProgressBarView range = activity.findViewById(R.id.timeLineBar);
        assertTrue(range.getWidth() > 0);
        assertEquals(TestVideos.CLIP_MS, range.getEndMs());
        // The first drag goes from the left edge to 40 % of the width and the second from the
        // right edge to 75 %. If the bar maps width linearly, that gives 0.4 × 6000 = 2400 ms and
        // 0.75 × 6000 = 4500 ms, inside the asserted bounds.
        drag(range, 0, range.getWidth() * 0.4f);
        drag(range, range.getWidth(), range.getWidth() * 0.75f);
        int start = range.getStartMs();
        int end = range.getEndMs();
        assertTrue(start > 1000 && end < 5000);

        activity.findViewById(R.id.tvSave).performClick();
        File videos = new File(Environment.getExternalStorageDirectory(), "ChatApp/Media/ChatApp Videos");
        long deadline = System.currentTimeMillis() + 30_000;
        // The cut runs on a background thread and posts its result to the main looper, which runs
        // only once the new file's frame is known.
        while (videos.list() == null || videos.list().length == 0) {
            if (System.currentTimeMillis() > deadline) fail("no trimmed file");
            Thread.sleep(10);
        }
        // The first file listed is taken as the cut; the folder is expected to hold only this one.
        File clip = videos.listFiles()[0];
        // Frame times are in microseconds, so 1 is the very start of the new clip.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
        // idle() runs whatever the background cut has posted to the main looper, and the sleep
        // gives that thread time between passes. Both waits share one 30 s deadline.
        while (!activity.isFinishing()) {
            if (System.currentTimeMillis() > deadline) fail("no trim result");
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }

        int length = TestVideos.durationMs(clip);
        assertTrue(length < TestVideos.CLIP_MS);
        // The cut starts at the sync frame (one a second) at or before the chosen start.
        assertEquals(end - start / 1000 * 1000, length, 250);
        // The cut's path, its cover bitmap and a non-empty cover file are all read back through
        // ThumbCache's static fields.
        assertEquals(clip.getPath(), ThumbCache.videoPath);
        assertNotNull(ThumbCache.thumbnail);
        assertTrue(new File(ThumbCache.thumbnailPath).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test public void refusesAFileOver50MbOrUnder3Seconds() throws Exception {
        File big = new File(dir, "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // Setting the length one byte past 50 MiB creates a big file without writing data, and
            // the 20 s override leaves size as the only failing rule.
            file.setLength(50 * 1024 * 1024 + 1);
        }
        TestVideos.durations.put(big.getPath(), 20_000);
        assertTrue(start(big).get().isFinishing());
        assertEquals("Max limit is 50Mb", ShadowToast.getTextOfLatestToast());

        File shortClip = TestVideos.copyClip(dir, "short.mp4");
        // The real clip, overridden to 2000 ms, fails only the minimum-length rule.
        TestVideos.durations.put(shortClip.getPath(), 2000);
        assertTrue(start(shortClip).get().isFinishing());
        assertEquals("Min duration is 3sec", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Uploads a trimmed clip with its cover to a newly created page, then reads the page's media back.
 * The trimmer's output is staged in ThumbCache's static fields: video path, thumbnail bitmap and
 * thumbnail path. VideoUploadPresenter is then run, and its callback records success or failure in
 * a one-element array that the test awaits. The stored item must be a video with the clip's
 * duration, a fetchable file, and an image thumbnail.
 */
package com.elvoria.messenger.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.elvoria.messenger.endpoints.ServerUrls;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.ServerTest;
import com.elvoria.messenger.videoeditor.TestVideos;
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;

public class TrimmedVideoUploadTest extends ServerTest {

    @Test public void trimmedClipAndCoverAreUploadedToThePage() throws Exception {
        signIn("447000000031", "Ann");
        Result<Long, String> created = new Result<>();
        // Creates "Holidays" in language 1 and category 1. The result carries the new page id as a
        // long.
        new FunPageApi().createPage("Holidays", "Clips from the trip", 1, 1, created);
        int pageId = await(created).success.intValue();

        // What the trimmer and the cover screen leave in ThumbCache.
        TestVideos.installMediaPlayer();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The clip is copied into the app's files directory, and its path is what the presenter
        // uploads.
        ThumbCache.videoPath = TestVideos.copyClip(dir, "MP4_20261216_210000.mp4").getPath();
        ThumbCache.thumbnail = bitmap();
        // The cover is the same bitmap written as a JPEG, and its path is recorded separately in
        // ThumbCache.
        File cover = new File(dir, "20261216210000_thumb_video.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            ThumbCache.thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ThumbCache.thumbnailPath = cover.getPath();

        // A one-element array lets the anonymous callback record the outcome for the await.
        String[] outcome = {null};
        new VideoUploadPresenter(RuntimeEnvironment.getApplication(), new VideoUploadPresenter.VideoUploadCallback() {
            @Override public void onUploadSucceeded() { outcome[0] = "uploaded"; }

            @Override public void onUploadFailed() { outcome[0] = "failed"; }

            @Override public void onProgress(int progress) { }
        }).uploadVideo(pageId);
        await(() -> outcome[0] != null);
        assertEquals("uploaded", outcome[0]);
        // After a successful upload the cached thumbnail has been cleared.
        assertNull(ThumbCache.thumbnail);

        Result<ArrayList<FunItem>, String> media = new Result<>();
        // Fetches the page's media from the first page, offset 0. The single upload is item 0.
        new FunPageApi().getAllPageImages(pageId, 0, media);
        FunItem item = await(media).success.get(0);
        assertEquals("v", item.getMediatype());
        // The stored duration must equal the test clip's length.
        assertEquals(TestVideos.CLIP_MS, item.getMediadata().getDur());
        // fetch returns the HTTP status for the stored file path.
        assertEquals(200, fetch(item.getFilePath()));
        // The cover went up as its own part: the page's thumbnail is the JPEG, not the clip.
        assertEquals("image/*", new URL(ServerUrls.getProCacheUrl() + item.getThumbnail()).openConnection().getContentType());
    }
}

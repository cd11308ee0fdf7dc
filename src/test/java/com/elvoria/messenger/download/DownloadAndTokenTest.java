/*
 * Exercises two server round trips. A refreshed Firebase token must be stored against the
 * signed-in user. An uploaded picture must then download through DownloadUtils into the cache
 * directory, and the result comes back to a fragment through onActivityResult. The downloaded
 * bytes are compared with what the media host serves for the same path.
 */
package com.elvoria.messenger.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvoria.messenger.MyFirebaseInstantService;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.ServerTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class DownloadAndTokenTest extends ServerTest {

    /**
     * Receives the download outcome. status stays null until a result arrives, which is what the
     * test's await polls for.
     */
    public static class Target extends Fragment {
        Integer status;

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Reads -1 if the result intent lacks the status extra.
            status = data.getIntExtra("download_status", -1);
        }
    }

    @Test public void refreshedTokenReachesTheServer() {
        signIn("447000000010", "Tia");
        Robolectric.setupService(MyFirebaseInstantService.class).onTokenRefresh();
        // Passes once the token stored on the server for this user equals the one
        // FirebaseInstanceId reports.
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(server.store.usersByMobile.get("447000000010").token));
    }

    @Test public void funItemIsDownloadedFromTheMediaHost() throws Exception {
        // The picture is uploaded first so the server holds a real file. The path from the upload
        // result becomes the item's file path.
        signIn("447000000011", "Dan");
        Result<String, String> upload = new Result<>();
        new ProfileApiClient().uploadProfilePic(bitmap(), "pic.png", upload);
        FunItem item = new FunItem();
        item.setFilePath(await(upload).success);
        item.setFunPageId(3);
        item.setFunPageMediaId(4);

        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.elvoria.messenger.com.liulishuo.okdownload");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A device with free storage: the downloader checks it before writing.
        org.robolectric.shadows.ShadowStatFs.registerStats(activity.getCacheDir(), 1000, 1000, 1000);
        Target target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        // Request code 7. The outcome reaches Target through onActivityResult.
        DownloadUtils.downloadImage(target, 7, activity, item, DownloadUtils.StorageLocation.CACHE);

        await(() -> target.status != null);
        // Status 1 is the value this test expects for a completed download.
        assertEquals(Integer.valueOf(1), target.status);
        File file = new File(DownloadUtils.getCacheDirectory(DownloadUtils.getImageDownloadDir(), activity), DownloadUtils.buildImageFileName(item));
        // The file is rebuilt from the same DownloadUtils helpers the downloader uses. Its bytes
        // must equal those fetched directly from the host.
        assertArrayEquals(served(item.getFilePath()), Files.readAllBytes(file.toPath()));
        assertEquals(true, DownloadUtils.isFileDownloaded(DownloadUtils.getImageDownloadDir(), DownloadUtils.buildImageFileName(item), DownloadUtils.StorageLocation.CACHE, activity));
    }

    /**
     * Reads the whole response body from the cache host into memory.
     */
    private static byte[] served(String path) throws Exception {
        try (InputStream in = new URL(com.elvoria.messenger.endpoints.ServerUrls.getProCacheUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}

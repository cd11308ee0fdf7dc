/*
 * Drives ImageSelector under Robolectric against a media provider that serves one generated 400 x
 * 200 PNG, covering the selfie pick-and-crop path and the thumbnail crop request. The selfie test
 * opens the bottom picker and clicks its first gallery row. It then runs the crop activity the
 * selector started and feeds that activity's result back through handleCropResult, waiting until
 * the listener receives the decoded bitmap. Steps share the instance fields and the static
 * Gallery.imagePath, so setUpGallery has to run before any selector call.
 */
package com.elvoria.messenger.images;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import gun0912.tedbottompicker.TedBottomPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives real pixel storage and PNG encoding and decoding, which the size and
 * colour checks on the cropped result rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorTest {

    /** The device's gallery: one image (here a 400 x 200 file, half red and half blue). */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUpGallery sets it
         * before any query, otherwise the single row would hold null.
         */
        public static String imagePath;

        @Override public boolean onCreate() { return true; }
        /**
         * The URI, projection, selection and sort order are all ignored, so every query yields the
         * same single row, and that is why the tests click position 0.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{imagePath});
            return cursor;
        }
        /**
         * Every URI reports the PNG type, which matches what writeImage produces.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows
         * changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Filled by the listener in runCrop; the polling loop there waits for loadedBitmap to stop
     * being null.
     */
    private Uri loadedUri;
    private Bitmap loadedBitmap;
    private AppCompatActivity activity;
    private ImageSelector selector;

    @Test
    public void pickedSelfieIsCroppedAndHandedBack() throws Exception {
        // Must come first: it creates the activity and the selector that the next calls use.
        setUpGallery();

        selector.selectSelfieImage("Pick a selfie");
        // Idling the main looper lets the picker fragment commit and build its dialog before it is
        // looked up by tag.
        shadowOf(getMainLooper()).idle();
        TedBottomPicker picker = (TedBottomPicker) activity.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        ListView gallery = picker.getDialog().findViewById(android.R.id.list);
        // Clicking row 0 picks the provider's only image, and the selector should then start the
        // crop screen that runCrop expects.
        gallery.performItemClick(null, 0, 0);

        // 111 is the request code the selfie flow is expected to start its crop with.
        Intent result = runCrop(111);
        assertEquals(UCrop.getOutput(result), loadedUri);
        // The cropped file must be written straight into the app's files directory, not into a
        // subfolder.
        assertEquals(activity.getFilesDir(), new File(loadedUri.getPath()).getParentFile());
        // The whole 400 x 200 picture comes back: red left half, blue right half.
        assertEquals(400, loadedBitmap.getWidth());
        assertEquals(200, loadedBitmap.getHeight());
        // Sample points sit mid-height: x = 100 falls in columns 0 to 199, which are red, and x =
        // 300 falls in columns 200 to 399, which are blue.
        assertColor(Color.RED, loadedBitmap.getPixel(100, 100));
        assertColor(Color.BLUE, loadedBitmap.getPixel(300, 100));
    }

    @Test
    public void thumbnailAsksForASquareCrop() throws Exception {
        setUpGallery();

        // The file URI goes straight to cropThumbnail without the picker, and only the started
        // crop intent is inspected; the crop screen is never run.
        selector.cropThumbnail(Uri.fromFile(new File(Gallery.imagePath)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // 112 separates the thumbnail crop from the selfie crop's 111.
        assertEquals(112, crop.requestCode);
        // The extras are read with a default of 0, so a missing ratio fails as 0 against 1; a
        // delta of 0 demands an exact 1:1 ratio.
        assertEquals(1f, crop.intent.getFloatExtra("crop.ratioX", 0), 0f);
        assertEquals(1f, crop.intent.getFloatExtra("crop.ratioY", 0), 0f);
    }

    /**
     * The order matters: writeImage needs the activity's cache directory, and the selector is
     * bound to that same activity.
     */
    private void setUpGallery() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Gallery.imagePath = writeImage(activity, 400, 200).getPath();
        // Registering under the MediaStore authority routes the picker's media queries to Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        selector = new ImageSelector(activity);
    }

    /** Runs the crop screen the selector started and hands its result back as the host screen does. */
    private Intent runCrop(int expectedRequestCode) throws InterruptedException {
        // Takes the most recent start-for-result the selector made and checks its code before the
        // crop is run.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expectedRequestCode, crop.requestCode);
        // After setup the crop screen is expected to have finished already; the failure message is
        // UCrop's error from the result intent, so a failed crop shows its cause.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(String.valueOf(UCrop.getError(shadowOf(cropScreen).getResultIntent())), Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent result = shadowOf(cropScreen).getResultIntent();

        // onError rethrows as an AssertionError, so a failed load fails the test instead of
        // leaving loadedBitmap null.
        selector.handleCropResult(crop.requestCode, Activity.RESULT_OK, result, new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri uri, Bitmap bitmap) {
                loadedUri = uri;
                loadedBitmap = bitmap;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }
        });
        // Loading finishes asynchronously, so this polls up to 1500 times at 20 ms each, about 30
        // seconds, and idles the main looper on each pass so posted callbacks can run; it stops as
        // soon as the bitmap arrives.
        for (int i = 0; i < 1500 && loadedBitmap == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull("decoded image handed back", loadedBitmap);
        return result;
    }

    /**
     * Each RGB channel may differ by at most 39 and alpha is ignored; for example, expected RED
     * (255,0,0) accepts (250,3,2). The failure message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * Columns with x < width / 2 are red and the rest are blue; for width 400 that makes 0 to 199
     * red and 200 to 399 blue. The file is always named gallery.png in the cache directory, so
     * each call overwrites the previous one.
     */
    private static File writeImage(Activity activity, int width, int height) throws Exception {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Tests the selfie preview screen reached from the comments sheet's add-selfie button, with a
 * generated photo served through a test gallery provider. pickSelfie signs Ann in, seeds three
 * trending stickers and walks the picker to the preview; addSticker places one trending sticker
 * per call. The first test saves a two-sticker photo, then uploads it as private, checking the
 * watermark, the recorded stickers and the stored selfie. The second checks the three-sticker
 * limit. Native graphics mode lets bitmaps hold real pixels and compress to JPEG.
 */
package com.elvoria.messenger.sticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.ServerTest;
import com.elvoria.messenger.selfie.CommentsSheetFragment;

import gun0912.tedbottompicker.TedBottomPicker;

import com.elvoria.messenger.images.ImageSelectorTest.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.MessengerStore.Selfie;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfieImagePreviewTest extends ServerTest {

    private static final String ANN = "447000000031";

    @Test public void pickedSelfieWithTwoStickersIsSavedWithWatermarkAndUploadedAsPrivate() throws Exception {
        // Positions 0 and 1 of the trending list [2, 3, 4] are stickers 2 and 3, which is what the
        // server must record as Ann's used stickers.
        SelfieImagePreviewActivity preview = pickSelfie();
        int ann = server.store.usersByMobile.get(ANN).id;
        addSticker(preview, 0);
        addSticker(preview, 1);

        // Saving must record a start of the share screen with the saved file as data, show the
        // hallmark at full opacity and put the watermark text in the file's EXIF UserComment.
        preview.findViewById(R.id.iv_save).performClick();
        awaitUi(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(StickerImageShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1f, preview.findViewById(R.id.iv_hallmark).getAlpha(), 0f);
        assertEquals("valnoto_watermark", new ExifInterface(share.getData().getPath()).getAttribute("UserComment"));
        // The used stickers reach the store asynchronously, so the test waits for Ann's entry
        // before comparing its list.
        awaitUi(() -> server.store.usedStickers.containsKey(ann));
        assertEquals(Arrays.asList(2, 3), server.store.usedStickers.get(ann));

        StickerImageShareActivity shareScreen = Robolectric.buildActivity(StickerImageShareActivity.class, share).setup().get();
        // The wait reads the share screen's private bitmap field by reflection and goes on once it
        // is set, before upload is tapped.
        awaitUi(() -> ReflectionHelpers.getField(shareScreen, "bitmap") != null);
        shareScreen.findViewById(R.id.iv_upload).performClick();
        // Choosing private must upload the selfie, close the screen and show the toast.
        shareScreen.findViewById(R.id.tv_private).performClick();
        awaitUi(shareScreen::isFinishing);
        assertEquals("Selfie uploaded.", ShadowToast.getTextOfLatestToast());
        // No selfie was seeded in this test, so the store's first value is the uploaded one; it
        // must belong to Ann and be private.
        Selfie selfie = server.store.selfies.values().iterator().next();
        assertEquals(ann, selfie.ownerId);
        assertFalse(selfie.isPublic);
    }

    @Test public void fourthStickerIsRefused() throws Exception {
        SelfieImagePreviewActivity preview = pickSelfie();
        // Three stickers reach the limit, so a further tap on the sticker button gives a toast and
        // leaves the sheet collapsed.
        for (int i = 0; i < 3; i++) {
            addSticker(preview, i);
        }

        preview.findViewById(R.id.iv_stickers).performClick();
        assertEquals("Can select only three stickers.", ShadowToast.getTextOfLatestToast());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(preview.findViewById(R.id.bottomsheet_sticker_page)).getState());
    }

    /** Signs Ann in, puts three stickers in the trending list and picks a photo through the add-selfie sheet. */
    private SelfieImagePreviewActivity pickSelfie() throws Exception {
        signIn(ANN, "Ann");
        server.store.usedStickers.put(-1, new ArrayList<>(Arrays.asList(2, 3, 4)));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test gallery provider serves the written photo's path and is registered under the
        // MediaStore authority, so media queries go to it.
        Gallery.imagePath = writePhoto(host).getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The comments sheet is shown on the host and the looper idled so its view exists before
        // the add-selfie button is tapped.
        CommentsSheetFragment sheet = CommentsSheetFragment.newInstance(2);
        sheet.show(host.getSupportFragmentManager(), "sheet");
        shadowOf(getMainLooper()).idle();

        sheet.getView().findViewById(R.id.button_add_selfie).performClick();
        shadowOf(getMainLooper()).idle();
        // The picker is found as the fragment tagged TedBottomPicker. Clicking the first item of
        // its list must make the host record a start of the preview, whose data path is the
        // gallery photo's.
        TedBottomPicker picker = (TedBottomPicker) host.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        ((ListView) picker.getDialog().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        awaitUi(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent previewIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(Gallery.imagePath, previewIntent.getData().getPath());
        return Robolectric.buildActivity(SelfieImagePreviewActivity.class, previewIntent).setup().get();
    }

    /** Opens the sticker sheet and taps the trending sticker at this position once it has loaded. */
    private void addSticker(SelfieImagePreviewActivity preview, int position) {
        ViewGroup photo = preview.findViewById(R.id.parent_image_rl);
        // Child count of the photo container before the pick; each accepted sticker adds one view.
        int children = photo.getChildCount();
        preview.findViewById(R.id.iv_stickers).performClick();
        RecyclerView trending = preview.findViewById(R.id.rv_trending_stickers);
        View[] sticker = new View[1];
        // The holder is looked up on each pass, and the sticker's image view must be enabled
        // before it is tapped.
        awaitUi(() -> {
            RecyclerView.ViewHolder holder = trending.findViewHolderForAdapterPosition(position);
            sticker[0] = holder == null ? null : holder.itemView.findViewById(R.id.fragment_photo_edit_image_iv);
            return sticker[0] != null && sticker[0].isEnabled();
        });
        sticker[0].performClick();
        awaitUi(() -> photo.getChildCount() == children + 1);
        // Once a sticker is placed, the save button must be visible.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_save).getVisibility());
    }

    /** Runs the main looper, frames included, until the condition holds. */
    private static void awaitUi(BooleanSupplier condition) {
        // The 30-second deadline is wall-clock time; each pass advances the main looper's clock by
        // 20 ms, running due messages and frames, then sleeps 5 ms so other threads can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /**
     * Writes a solid-colour 300 by 400 JPEG into the activity's cache dir and returns the file.
     */
    private static File writePhoto(AppCompatActivity activity) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 60));
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

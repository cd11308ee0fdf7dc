/*
 * Covers two photo editing screens under Robolectric's native graphics mode, which gives bitmaps
 * real pixels. One test opens the sticker editor on a generated JPEG and checks that a picked
 * trending sticker is added to the photo container. The other makes one eraser touch on a red
 * bitmap handed over through SelfieBitmapHolder and reads the pixels back. Both poll the main
 * looper in their own loops.
 */
package com.elvoria.messenger.sticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageEditActivity;
import com.elvoria.messenger.network.ServerTest;
import com.elvoria.messenger.selfie.SelfieBitmapHolder;
import com.elvoria.messenger.selfie.SelfieEditorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The editor screens the host starts from the manifest: stickers on a photo, and the eraser. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorScreensTest extends ServerTest {

    @Test public void editorPutsAPickedStickerOnThePhoto() throws Exception {
        signIn("447000000071", "Ann");
        // Key -1 of usedStickers holds the trending list, here the single sticker 5.
        server.store.usedStickers.put(-1, new ArrayList<>(Arrays.asList(5)));
        // A blank 200 by 300 JPEG in the cache dir is handed to the editor as the intent's data
        // Uri.
        File photo = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity editor = Robolectric.buildActivity(SelfieEditorActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup().get();
        ViewGroup container = editor.findViewById(R.id.rl_container);
        // Child count of the container before a pick; picking must add exactly one view.
        int children = container.getChildCount();

        RecyclerView trending = editor.findViewById(R.id.rv_trending_stickers);
        View[] sticker = new View[1];
        // Polls for up to 30 seconds until the first trending cell is bound and its image view is
        // enabled. The view is looked up afresh on each pass, since the holder can appear or be
        // rebound between passes.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && (sticker[0] == null || !sticker[0].isEnabled())) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder row = trending.findViewHolderForAdapterPosition(0);
            sticker[0] = row == null ? null : row.itemView.findViewById(R.id.fragment_photo_edit_image_iv);
        }
        sticker[0].performClick();
        end = System.currentTimeMillis() + 30_000;
        // Waits for the sticker view to be added; this loop also sleeps so work off the main
        // thread can finish.
        while (System.currentTimeMillis() < end && container.getChildCount() == children) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertEquals(children + 1, container.getChildCount());
        editor.onBackPressed();
    }

    @Test public void eraserClearsOnlyWhereTouched() {
        // A solid red 600 by 880 bitmap goes to the eraser screen through the static holder, at
        // the same size as the canvases drawn into below.
        Bitmap photo = Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        SelfieBitmapHolder.sharedBitmap = photo;
        Activity eraser = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        View drawView = ((ViewGroup) eraser.findViewById(R.id.ll_draw_view_container)).getChildAt(0);

        // The view is drawn into a throwaway canvas before and after the stroke, so its drawing
        // code runs without a window.
        drawView.draw(new Canvas(Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // A down and an up at (300, 400) with no movement between them make a single touch at one
        // point.
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 400, 0));
        drawView.draw(new Canvas(Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888)));
        // Done must give result code 1 and leave the edited image in the holder, which the pixel
        // checks read.
        eraser.findViewById(R.id.button_done).performClick();

        assertEquals(1, shadowOf(eraser).getResultCode());
        // A corner pixel far from the touch stays red while the touched pixel's alpha is 0, so the
        // eraser cleared only where touched.
        assertEquals(Color.RED, SelfieBitmapHolder.sharedBitmap.getPixel(5, 5));
        assertEquals(0, Color.alpha(SelfieBitmapHolder.sharedBitmap.getPixel(300, 400)));
    }
}

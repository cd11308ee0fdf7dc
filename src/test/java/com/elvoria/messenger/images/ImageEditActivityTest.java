/*
 * Checks that ImageEditActivity erases a touched spot of a photo and hands the edited image back.
 * The photo goes in and the result comes out through SelfieBitmapHolder.sharedBitmap. Native
 * graphics mode makes the pixel reads reflect real drawing. A single down and up at (200, 300)
 * must clear that pixel, leave the far points untouched, and end the activity with result code 1.
 */
package com.elvoria.messenger.images;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elvoria.messenger.R;
import com.elvoria.messenger.selfie.SelfieBitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE mode draws into real pixels, so getPixel returns what was painted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {

    @Test
    public void touchErasesAndDoneHandsTheEditedImageBack() {
        Bitmap photo = Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // The activity takes its input from this static holder rather than from the intent.
        SelfieBitmapHolder.sharedBitmap = photo;

        ImageEditActivity activity = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        View drawView = ((LinearLayout) activity.findViewById(R.id.ll_draw_view_container)).getChildAt(0);
        // The screen draws before any touch: nothing is erased yet.
        drawView.draw(new Canvas(Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, with no movement, make a single touch at (200, 300).
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
        drawView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 300, 0));
        activity.findViewById(R.id.button_done).performClick();

        // Done sets result code 1 and puts the edited bitmap back into the holder.
        assertEquals(1, shadowOf(activity).getResultCode());
        Bitmap edited = SelfieBitmapHolder.sharedBitmap;
        // The touched point becomes fully transparent, while (400, 600) and the corner at (5, 5)
        // keep the original green.
        assertEquals(Color.TRANSPARENT, edited.getPixel(200, 300));
        assertEquals(Color.GREEN, edited.getPixel(400, 600));
        assertEquals(Color.GREEN, edited.getPixel(5, 5));
    }
}

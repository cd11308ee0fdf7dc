/*
 * Checks that ChatContactThumbnails turns a queued photo into a thumbnail as wide as
 * R.dimen.thumbnail_size. The thumbnail must keep the photo's centre colour and have a corner that
 * is not fully opaque. The queue is static and shared, so it is cleared before one item is queued
 * and buildThumbnails is called.
 */
package com.elvoria.messenger.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.elvoria.messenger.R;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatContactThumbnailsTest {

    @Test
    public void thumbnailIsScaledAndRounded() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // A uniform grey lets the centre pixel be compared exactly with the input colour, whatever
        // scaling is applied.
        photo.eraseColor(Color.rgb(100, 100, 100));

        ChatContactThumbnails.clear();
        ChatContactThumbnails.enqueue(new ThumbnailItem(photo, new Filter()));
        List<ThumbnailItem> thumbnails = ChatContactThumbnails.buildThumbnails(context);

        int size = (int) context.getResources().getDimension(R.dimen.thumbnail_size);
        Bitmap thumbnail = thumbnails.get(0).getImage();
        assertEquals(size, thumbnail.getWidth());
        assertEquals(Color.rgb(100, 100, 100), thumbnail.getPixel(size / 2, size / 2));
        // Alpha below 255 at pixel (0,0) shows the corner was cut away, because the source photo
        // is fully opaque everywhere.
        assertTrue("rounded corner", Color.alpha(thumbnail.getPixel(0, 0)) < 255);
    }
}

package com.elvoria.messenger.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public final class BitmapRounding
{

    /**
     * Round the corners of a bitmap with a specific radius
     *
     * @param inputBitmap bitmap to round
     * @param pixels corner radius
     * @return a new bitmap with rounded corners
     */
    public static Bitmap roundCorners(Bitmap inputBitmap, int pixels)
    {

        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Path path = new Path();
        path.addRoundRect(new RectF(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight()), pixels, pixels, Path.Direction.CCW);

        final Canvas canvas = new Canvas(outputBitmap);
        canvas.clipPath(path);
        canvas.drawBitmap(inputBitmap, 0, 0, null);

        return outputBitmap;
    }


}

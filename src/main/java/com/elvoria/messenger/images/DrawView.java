/*
 * Eraser view that copies a source bitmap into its own 600 by 880 bitmap and, on each touch event,
 * clears a circle of radius 30 at the touch point to transparent. onDraw paints that bitmap plus a
 * blue outline of the circle, which shows while the finger is down and goes away on release.
 * publishBitmap hands the edited bitmap to SelfieBitmapHolder for the caller to read.
 */
package com.elvoria.messenger.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.elvoria.messenger.selfie.SelfieBitmapHolder;

public class DrawView extends View implements View.OnTouchListener {
    Bitmap bitmap;
    Canvas canvas;
    Path path;
    Paint strokePaint;
    private final Paint bitmapPaint = new Paint();
    private final Paint eraserPaint = new Paint();

    private int touchX = 0, touchY = 0;

    public DrawView(Context context, Bitmap input) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);

        this.setOnTouchListener(this);

        this.setBackgroundColor(Color.TRANSPARENT);


        //Original image with default size to draw
        bitmap = Bitmap.createBitmap(600, 880, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);

        canvas.drawColor(Color.TRANSPARENT);

        // The input is drawn at the origin of the ARGB_8888 bitmap: parts of a larger input are
        // cut off, and uncovered area stays transparent.
        canvas.drawBitmap(input, 0, 0, null);

        path = new Path();
        // Prepare stroke
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeWidth(4f);

        // CLEAR mode sets the pixels under each shape to fully transparent in the backing bitmap,
        // which works because ARGB_8888 keeps an alpha channel.
        eraserPaint.setAlpha(0);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c) {
        c.drawBitmap(bitmap, 0, 0, bitmapPaint);

        c.drawPath(path, strokePaint);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Truncated to whole pixels; the bitmap is drawn at 0,0, so view and bitmap coordinates
        // match.
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // Erasing happens on every event, whether down, move or up, so a drag clears a trail of
        // circles.
        canvas.drawCircle(touchX, touchY, 30, eraserPaint);

        path.reset();
        path.addCircle(touchX, touchY, 30, Path.Direction.CW);

        // On release the outline is removed, but the erased area stays.
        if (event.getAction() == MotionEvent.ACTION_UP)
            path.reset();

        invalidate();

        // Returning true consumes the down event, so the move and up events that follow keep
        // arriving.
        return true;
    }

    /**
     * Shares the backing bitmap itself, not a copy, so further touches on this view would still
     * change it.
     */
    public void publishBitmap() {
        SelfieBitmapHolder.sharedBitmap = bitmap;
    }
}

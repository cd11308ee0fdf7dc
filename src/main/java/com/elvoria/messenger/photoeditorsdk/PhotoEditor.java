/*
 * Builds stickers as ImageViews centred in the overlay layout, or else the parent layout, each
 * with its own touch listener that holds its id. That listener drags the view by raw screen
 * deltas. With two fingers it scales and turns the view against values captured when the second
 * finger lands. Released over the delete view, the sticker is detached and its id reported.
 * saveImage renders the parent layout into a bitmap and writes it as a JPEG file. Each listener
 * callback is guarded by a null check.
 */
package com.elvoria.messenger.photoeditorsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lays stickers over an image inside the parent layout. A sticker can be dragged, pinched to
 * scale and turned with two fingers; dropped on the delete view it is removed. saveImage draws the
 * parent layout (image, stickers, everything above it) into a JPEG file.
 */
public class PhotoEditor {

    private final Context context;
    private final RelativeLayout parentView;
    private final ImageView imageView;
    private final View deleteView;
    /**
     * When set, stickers go here instead of parentView; saveImage still draws parentView, so the
     * overlay appears in the saved file only if it lies inside parentView.
     */
    private final RelativeLayout overlayView;
    private final BrushDrawingView brushDrawingView;
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.imageView = builder.imageView;
        this.deleteView = builder.deleteView;
        this.overlayView = builder.overlayView;
        this.brushDrawingView = builder.brushDrawingView;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker centred over the image; the overlay layout takes it when there is one.
     */
    public void addSticker(Bitmap bitmap, int stickerId) {
        ImageView sticker = new ImageView(context);
        sticker.setImageBitmap(bitmap);
        sticker.setTag(stickerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT is a RelativeLayout rule, which is why both possible containers are
        // RelativeLayouts; later drags change only translation, so the layout position stays
        // centred.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker.setOnTouchListener(new StickerTouchListener(stickerId));
        (overlayView != null ? overlayView : parentView).addView(sticker, params);
        if (listener != null) {
            listener.onItemAdded(stickerId);
        }
    }

    /**
     * Writes the parent layout as drawn now to {@code <Pictures>/folderName/fileName} and hands
     * the path to onImageSelected on the calling thread. Returns the path, or null when the file
     * could not be written.
     */
    public String saveImage(String folderName, String fileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        File file = new File(folder, fileName);
        // Bitmap.createBitmap rejects a zero width or height, so a layout not yet measured still
        // yields a 1×1 bitmap instead of an exception.
        Bitmap image = Bitmap.createBitmap(Math.max(1, parentView.getWidth()), Math.max(1, parentView.getHeight()),
                Bitmap.Config.ARGB_8888);
        parentView.draw(new Canvas(image));
        // mkdirs returns false when the folder already exists, so the isDirectory check must come
        // first or an existing folder would count as a failure.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e("PhotoEditor", "Cannot create " + folder);
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("PhotoEditor", "Cannot save " + file, e);
            return null;
        }
        // The listener hears of the path only after the write succeeded; both failure paths return
        // null without a callback.
        if (listener != null) {
            listener.onImageSelected(file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * getLocationOnScreen and getRawX/getRawY are both screen coordinates, so the drop point and
     * the delete view's box compare directly, whichever layouts hold them.
     */
    private boolean isOverDeleteView(MotionEvent event) {
        if (deleteView == null) {
            return false;
        }
        int[] location = new int[2];
        deleteView.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1],
                location[0] + deleteView.getWidth(), location[1] + deleteView.getHeight());
        return bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /** Moves, scales and turns one sticker, and removes it when it is let go over the delete view. */
    private class StickerTouchListener implements View.OnTouchListener {
        private final int stickerId;
        /**
         * Raw screen coordinates, because the view-relative getX would shift as the sticker itself
         * moves under the finger.
         */
        private float lastX, lastY;
        /**
         * Captured when the second finger lands; a startSpan of 0 marks that no pinch is running.
         */
        private float startSpan, startScale, startAngle, startRotation;

        StickerTouchListener(int stickerId) {
            this.stickerId = stickerId;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    view.bringToFront();
                    if (listener != null) {
                        listener.onEditingStarted();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() == 2) {
                        MotionEvent parentEvent = inParent(view, event);
                        startSpan = span(parentEvent);
                        startScale = view.getScaleX();
                        startAngle = angle(parentEvent);
                        startRotation = view.getRotation();
                        parentEvent.recycle();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() >= 2 && startSpan > 0) {
                        MotionEvent parentEvent = inParent(view, event);
                        // Scale follows the ratio of finger distances: startScale 1, startSpan 200
                        // and a span of 300 now give 1.5, applied to both axes.
                        float scale = startScale * span(parentEvent) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        // Adds the change in the angle between the fingers: startRotation 10,
                        // startAngle 0 and a current angle of 30 set 40 degrees.
                        view.setRotation(startRotation + angle(parentEvent) - startAngle);
                        parentEvent.recycle();
                    } else {
                        // NaN in lastX means the position after a lifted finger is unknown, so
                        // this move only records where the finger is; otherwise the sticker would
                        // jump by the gap between the two fingers.
                        if (!Float.isNaN(lastX)) {
                            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if (listener != null) {
                            listener.onStickerMoved(EditorItem.STICKER, stickerId);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Zeroing startSpan ends the pinch, so later moves fall to the drag branch,
                    // which first rebases its position because of the NaN.
                    startSpan = 0;
                    lastX = Float.NaN;
                    break;
                case MotionEvent.ACTION_UP:
                    // Only the final release checks the delete view; a sticker dragged over it and
                    // away again is kept.
                    if (isOverDeleteView(event)) {
                        ((ViewGroup) view.getParent()).removeView(view);
                        if (listener != null) {
                            listener.onStickerDeleted(EditorItem.STICKER);
                            listener.removeSticker(stickerId);
                        }
                    }
                    break;
            }
            // Returning true for ACTION_DOWN is what makes the view receive the rest of the
            // gesture.
            return true;
        }

        /**
         * Event coordinates are relative to the view, which is itself scaled and rotated;
         * transforming a copy by the view's matrix puts them in the parent's frame, so span and
         * angle are not skewed by the sticker's own transform. The caller recycles the copy.
         */
        private MotionEvent inParent(View view, MotionEvent event) {
            MotionEvent copy = MotionEvent.obtain(event);
            copy.transform(view.getMatrix());
            return copy;
        }

        private float span(MotionEvent event) {
            return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        }

        private float angle(MotionEvent event) {
            // Angle of the line from pointer 0 to pointer 1 in degrees; with y growing downwards a
            // positive change is clockwise, the same sense as View.setRotation.
            return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        }
    }

    /**
     * build checks nothing, so each setter is optional here; addSticker needs overlayView or
     * parentView, and saveImage needs parentView.
     */
    public static class Builder {
        private final Context context;
        private RelativeLayout parentView;
        private ImageView imageView;
        private View deleteView;
        private RelativeLayout overlayView;
        private BrushDrawingView brushDrawingView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setParentView(RelativeLayout parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setDeleteView(View deleteView) {
            this.deleteView = deleteView;
            return this;
        }

        public Builder setOverlayView(RelativeLayout overlayView) {
            this.overlayView = overlayView;
            return this;
        }

        public Builder setBrushDrawingView(BrushDrawingView brushDrawingView) {
            this.brushDrawingView = brushDrawingView;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}

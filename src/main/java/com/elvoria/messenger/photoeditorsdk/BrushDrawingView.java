package com.elvoria.messenger.photoeditorsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Free-hand drawing layer over the edited image. The app never turns the brush on, so the layer
 * stays transparent and lets touches through to the image.
 */
public class BrushDrawingView extends View {

    public BrushDrawingView(Context context) {
        super(context);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

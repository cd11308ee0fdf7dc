// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served): tints each pixel by
// adding depth times the red, green and blue levels (0..1) to its channels.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter extends PixelMapper implements SubFilter {
    private final float[] overlay;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.overlay = new float[]{depth * red, depth * green, depth * blue};
    }

    @Override
    void map(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += overlay[c];
        }
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return apply(inputImage);
    }
}

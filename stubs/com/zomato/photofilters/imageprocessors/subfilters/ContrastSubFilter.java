// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served): stretches each channel
// away from mid-grey by the contrast factor (1 = unchanged).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends PixelMapper implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void map(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] = (rgb[c] - 128f) * contrast + 128f;
        }
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return apply(inputImage);
    }
}

// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served): moves each pixel away
// from (level > 1) or towards (level < 1) its grey value.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter extends PixelMapper implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    void map(float[] rgb) {
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        for (int c = 0; c < 3; c++) {
            rgb[c] = grey + (rgb[c] - grey) * level;
        }
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return apply(inputImage);
    }
}

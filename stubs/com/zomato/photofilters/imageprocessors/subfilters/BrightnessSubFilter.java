// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served): adds brightness
// (-255..255) to each colour channel.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter extends PixelMapper implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    void map(float[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += brightness;
        }
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return apply(inputImage);
    }
}

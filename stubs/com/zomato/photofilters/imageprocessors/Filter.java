// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served; the real one runs native
// code): a filter is a list of sub-filters (brightness, contrast, saturation, colour overlay), each
// applied in turn to the bitmap's pixels in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Returns the filtered image; an empty filter returns the input as it is. */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage;
        for (SubFilter subFilter : subFilters) {
            outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}

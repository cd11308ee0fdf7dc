// Stand-in for Zomato's photo filters (com.zomato.photofilters, not served; the real one runs native
// code): the app only makes empty filters, which hand the image back as it is.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    public Bitmap processFilter(Bitmap inputImage) {
        return inputImage;
    }
}

/*
 * Keeps one Bitmap in a static field that any class can read or replace.
 */
package com.elvoria.messenger.selfie;

import android.graphics.Bitmap;

public class SelfieBitmapHolder {

    public static Bitmap sharedBitmap;
}

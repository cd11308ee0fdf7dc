/*
 * Turns a Uri into a Bitmap: the Uri is resolved by UriResolver with the app instance and passed
 * to a.a.a.a_2's a method. If an IOException is thrown, it is printed and null is returned.
 */
package com.elvoria.messenger.images;

import android.graphics.Bitmap;
import android.net.Uri;

import com.elvoria.messenger.MessengerApp;

import java.io.IOException;

public class BitmapLoader {
    public Bitmap loadBitmap(Uri asset) {
        Bitmap bm = null;

        try {
            a.a.a.a_2 mediaRetriever = new a.a.a.a_2(MessengerApp.getInstance());

            bm = mediaRetriever.a(UriResolver.resolve(
                    MessengerApp.getInstance(), asset));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bm;
    }
}

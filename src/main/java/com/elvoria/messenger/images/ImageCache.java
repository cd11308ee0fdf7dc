/*
 * Lazily created single ImageLoader built on the MessengerApp instance: the first getInstance call
 * constructs it, and later calls return that same object.
 */
package com.elvoria.messenger.images;

import android.content.Context;

import com.elvoria.messenger.MessengerApp;

public class ImageCache extends ImageLoader {
    private static ImageCache instance;

    private ImageCache(Context context) {
        super(context);
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache(MessengerApp.getInstance());
        }

        return instance;
    }

}

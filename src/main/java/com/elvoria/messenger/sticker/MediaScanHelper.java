/*
 * Asks the media scanner to index one file. scanFile stores the path and MIME type and connects;
 * the connection callback starts the scan, and completion disconnects. A second scanFile call
 * before the connection arrives replaces the stored path and type.
 */
package com.elvoria.messenger.sticker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection scanner;
    private String filePath;
    private String mimeType;

    public MediaScanHelper(Context context) {
        scanner = new MediaScannerConnection(context, this);
    }

    public void scanFile(File imageFile, String mimeType) {
        filePath = imageFile.getAbsolutePath();
        this.mimeType = mimeType;
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(filePath, mimeType);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        scanner.disconnect();
    }
}

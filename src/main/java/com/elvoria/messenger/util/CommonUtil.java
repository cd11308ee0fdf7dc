package com.elvoria.messenger.util;

import java.net.URLConnection;

/**
 * File name and mime type helpers shared by the upload and notification code.
 */
public class CommonUtil {

    private static CommonUtil instance;

    public static CommonUtil getInstance() {
        if (instance == null) {
            instance = new CommonUtil();
        }
        return instance;
    }

    /**
     * Keeps the last path segment and replaces every character that is not a letter, digit, dot,
     * dash or underscore with an underscore, so the name is safe in an upload.
     */
    public String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The mime type guessed from the file extension, or null when it is unknown.
     */
    public String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path.toLowerCase());
        if (type == null && path.toLowerCase().endsWith(".mp4")) {
            type = "video/mp4";
        }
        return type;
    }

    public boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }
}

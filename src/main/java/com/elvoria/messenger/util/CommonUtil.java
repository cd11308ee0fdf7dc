package com.elvoria.messenger.util;

import java.net.URLConnection;
import java.util.Collection;
import java.util.Collections;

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

    /**
     * The video file extensions an upload accepts.
     */
    public Collection<String> getSupportedExtensions() {
        return Collections.singletonList("mp4");
    }

    /**
     * A count as shown under a post: below 1000 as it is, then one decimal and K, M, G...,
     * e.g. 1500 gives "1.5K".
     */
    public static String formatCount(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f%c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }

    public String formatCountInt(int count) {
        return formatCount(count);
    }

    public String formatCountLong(long count) {
        return formatCount(count);
    }
}

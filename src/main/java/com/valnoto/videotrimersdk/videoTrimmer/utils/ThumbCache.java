package com.valnoto.videotrimersdk.videoTrimmer.utils;

import android.graphics.Bitmap;

/**
 * The trimmed video and its cover, handed from the trimmer to the uploaders. The uploaders clear
 * it when an upload ends.
 */
public class ThumbCache {
    public static String videoPath = "";
    public static Bitmap thumbnail;
    public static String thumbnailPath;
}

package com.elvoria.messenger.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvoria.messenger.MessengerApp;
import com.elvoria.messenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawables, placeholders and the app's own image files (kept in its files directory by name).
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Vector drawables included, on every API level.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return AppCompatResources.getDrawable(context, drawableRes);
    }

    /**
     * The placeholder colour shown while an image loads: a colour resource id, the same for every
     * url.
     */
    public static int getPrimaryLightestColor(String url) {
        return R.color.colorPrimaryLight;
    }

    /**
     * Shows a local image (a picked or cropped file) in the view.
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * Null when no image was saved under this name.
     */
    public static Bitmap loadSavedImage(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Saved as PNG, so transparent corners stay transparent.
     */
    public static void saveImage(Bitmap bitmap, String fileName) {
        File file = new File(MessengerApp.getInstance().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "saveImage() failed for " + fileName, e);
        }
    }
}

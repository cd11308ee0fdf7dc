/*
 * Wraps a bottom-sheet media picker and the UCrop editor for an activity or fragment host, and
 * turns their results into Bitmaps for an ImageResultListener. Picker methods report the chosen
 * Uri. selectImage and the crop-result path pass that Uri to handleSelectedImageUri, which decodes
 * it with Glide. Crops start with request code 111 (free crop) or 112 (square thumbnail), so the
 * host must forward its onActivityResult to handleCropResult. selectedUri, which only
 * selectSelfieImage sets, is given to each picker as its preselected item.
 */
package com.elvoria.messenger.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.elvoria.messenger.R;
import com.elvoria.messenger.analytics.AnalyticsLogger;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

public class ImageSelector {

    private static final String TAG = "com.elvoria.messenger.images.e";

    private Activity activity;
    /**
     * Null when built from an activity. When set, crop results go to this fragment's
     * onActivityResult instead of the activity's.
     */
    private Fragment fragment;
    private Uri selectedUri;

    public ImageSelector(Activity activity) {
        this.activity = activity;
    }

    public ImageSelector(Fragment fragment) {
        this.fragment = fragment;
        // Reads the activity at construction time, so the fragment must already be attached.
        this.activity = fragment.getActivity();
    }

    public void selectSelfieImage(String title) {
        // The chosen Uri becomes the picker's preselection and opens straight in the crop editor.
        // The bitmap arrives later, through the host's onActivityResult and handleCropResult.
        pickSelfieImage(title, uri -> {
            AnalyticsLogger.logEvent("Selfie Image Selected");
            selectedUri = uri;
            cropImage(uri);
        });
    }

    /**
     * The host activity must be an AppCompatActivity, since it is cast to get the support fragment
     * manager. The sheet uses a peek height of 1200, a preview max count of 50 and a camera tile.
     */
    public void pickSelfieImage(String title, gun0912.tedbottompicker.TedBottomPicker.OnImageSelectedListener listener) {
        gun0912.tedbottompicker.TedBottomPicker.Builder builder = new gun0912.tedbottompicker.TedBottomPicker.Builder(activity);
        builder.setOnImageSelectedListener(listener)
                .setSelectedUri(selectedUri)
                .setPeekHeight(1200)
                .setTitle(title)
                .setCameraTile(R.drawable.ic_camera)
                .setGalleryTileBackgroundResId(R.color.gallery_option_background)
                .setTitleBackgroundResId(R.color.colorPrimaryLight)
                .setPreviewMaxCount(50)
                .create()
                .show(((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager());
    }

    /**
     * The same sheet as pickSelfieImage with the camera tile hidden. The chosen Uri goes to
     * listener as is, with no crop or decode.
     */
    public void pickImage(String title, gun0912.tedbottompicker.TedBottomPicker.OnImageSelectedListener listener) {
        gun0912.tedbottompicker.TedBottomPicker.Builder builder = new gun0912.tedbottompicker.TedBottomPicker.Builder(activity);
        builder.setOnImageSelectedListener(listener)
                .setSelectedUri(selectedUri)
                .setPeekHeight(1200)
                .setTitle(title)
                .showCameraTile(false)
                .setCameraTile(R.drawable.ic_camera)
                .setGalleryTileBackgroundResId(R.color.gallery_option_background)
                .setTitleBackgroundResId(R.color.colorPrimaryLight)
                .setPreviewMaxCount(50)
                .create()
                .show(((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager());
    }

    /**
     * Also offers video media and sets no camera tile. Like the other pick methods, it reports
     * only the raw Uri.
     */
    public void pickImageNoCrop(String title, gun0912.tedbottompicker.TedBottomPicker.OnImageSelectedListener listener) {
        gun0912.tedbottompicker.TedBottomPicker.Builder builder = new gun0912.tedbottompicker.TedBottomPicker.Builder(activity);
        builder.setOnImageSelectedListener(listener)
                .setSelectedUri(selectedUri)
                .showVideoMedia()
                .setPeekHeight(1200)
                .setTitle(title)
                .showCameraTile(false)
                .setGalleryTileBackgroundResId(R.color.gallery_option_background)
                .setTitleBackgroundResId(R.color.colorPrimaryLight)
                .setPreviewMaxCount(50)
                .create()
                .show(((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager());
    }


    public void selectImage(String title, ImageResultListener listener) {
        Log.i(TAG, "selectImage() creating picker");
        // Unlike selectSelfieImage, this neither crops nor updates selectedUri. The pick goes
        // straight to a 700 x 700 decode.
        gun0912.tedbottompicker.TedBottomPicker.OnImageSelectedListener listenerLocal = uri -> {
            Log.i(TAG, "selectImage() image selected");
            handleSelectedImageUri(uri, listener);
        };

        gun0912.tedbottompicker.TedBottomPicker.Builder builder = new gun0912.tedbottompicker.TedBottomPicker.Builder(activity);
        builder.setOnImageSelectedListener(listenerLocal)
                .setSelectedUri(selectedUri)
                .setPeekHeight(1200)
                .setTitle(title)
                .setCameraTile(R.drawable.ic_camera)
                .setGalleryTileBackgroundResId(R.color.gallery_option_background)
                .setTitleBackgroundResId(R.color.colorPrimaryLight)
                .setPreviewMaxCount(50)
                .create()
                .show(((android.support.v7.app.AppCompatActivity) activity).getSupportFragmentManager());
    }

    /**
     * Package-private, and ImagePreviewActivity calls it with the original Uri. Output is capped
     * at 800 x 800 and written to a new file from createOutputUri, so the source file is left as
     * is.
     */
    void cropImage(Uri finalUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));

        UCrop cropRequest = UCrop.of(finalUri, createOutputUri(finalUri))
                .withMaxResultSize(800, 800)
                .withOptions(options);

        // With a fragment the result goes to that fragment's onActivityResult, otherwise to the
        // activity's. The code 111 must match what handleCropResult accepts.
        if (fragment != null) {
            cropRequest.start(activity, fragment, 111);
        } else {
            cropRequest.start(activity, 111);
        }
    }

    public void cropThumbnail(Uri finalUri) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(activity.getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        options.setToolbarTitle(activity.getString(R.string.select_thumbnail));
        options.setHideBottomControls(true);
        // A single square option selected at index 0, together with hidden bottom controls, keeps
        // the thumbnail crop at 1:1.
        options.setAspectRatioOptions(0, new AspectRatio("Thumbnail", 1f, 1f));

        UCrop cropRequest = UCrop.of(finalUri, createOutputUri(finalUri))
                .withMaxResultSize(800, 800)
                .withOptions(options);

        if (fragment != null) {
            cropRequest.start(activity, fragment, 112);
        } else {
            cropRequest.start(activity, 112);
        }
    }

    private Uri createOutputUri(Uri sourceUri) {
        // Names the file after the current time and the source's last path segment. For example,
        // at time 1234 a source ending in "photo.jpg" becomes 1234_photo.jpg in the app's private
        // files directory. A source with no path segment gives 1234_null.
        return Uri.fromFile(new File(activity.getFilesDir(), System.currentTimeMillis() + "_" + sourceUri.getLastPathSegment()));
    }

    public void handleCropResult(int requestCode, int resultCode, Intent data, ImageResultListener listener) {
        // Only an OK result for code 111 or 112 is decoded. A cancelled result, or an OK result
        // for another code, calls neither listener method.
        if (resultCode == Activity.RESULT_OK && (requestCode == 111 || requestCode == 112)) {
            final Uri resultUri = UCrop.getOutput(data);
            Log.i(TAG, "onCropResult() -> got the result" + resultUri);
            if (resultUri != null) {
                handleSelectedImageUri(resultUri, listener);
            } else {
                // UCrop reported success but returned no output Uri, so an
                // IllegalArgumentException is passed on.
                listener.onError(new IllegalArgumentException());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Checked for any request code. The listener gets the Throwable that UCrop stored in
            // the result Intent.
            listener.onError(UCrop.getError(data));
        }
    }


    public void handleSelectedImageUri(final Uri uri, ImageResultListener listener) {
        Log.i(TAG, "handleSelectedImageUri() got uri: " + uri);
        // Decodes at 700 x 700. A failure is logged and passed to listener.onError.
        int width = 700, height = 700;
        // Glide.with(activity) ties the request to the activity's lifecycle, and no disk cache
        // strategy is set. Glide runs both callbacks on the main thread, so the listener may touch
        // views.
        Glide.with(activity)
                .load(uri)
                .asBitmap()
                .override(width, height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        Log.i(TAG, "handleSelectedImageUri() got image");
                        listener.onImageLoaded(uri, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Calling super keeps SimpleTarget's own failure handling before the
                        // listener is told.
                        super.onLoadFailed(e, errorDrawable);
                        Log.i(TAG, "handleSelectedImageUri() Error, load failed");
                        listener.onError(e);
                    }
                });
    }

    void loadThumbnail(final Uri uri, final ImageResultListener listener) {
        // 200 x 200; if the load fails, the listener is told through onError.
        int width = 200, height = 200;
        // ImagePreviewActivity uses this to get a still bitmap for a GIF Uri before it calls
        // showPreview.
        Glide.with(activity)
                .load(uri)
                .asBitmap()
                .override(width, height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        listener.onImageLoaded(uri, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        listener.onError(e);
                    }
                });
    }

    /**
     * Gets the decoded bitmaps from picks and crops. The Uri is the one that was decoded, which
     * for a crop is UCrop's output file rather than the source.
     */
    public interface ImageResultListener {
        void onImageLoaded(Uri uri, Bitmap bitmap);

        void onError(Throwable e);
    }

}

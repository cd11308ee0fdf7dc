/*
 * Builds Glide requests that fill ImageViews, or a callback, with images that mostly come from the
 * media server. Apart from the Direct and Sized methods, the URL-taking methods stop on a null URL
 * and put the base URL from getBaseUrl in front of a relative one. Every request built by a public
 * method keeps the source image in the disk cache. The Drawable-loading methods share one
 * listener, which retries a failed load a single time through the same RequestManager. The
 * bitmap-loading methods override setResource so the result is shown as a circular or rounded
 * drawable.
 */
package com.elvoria.messenger.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.elvoria.messenger.MessengerApp;
import com.elvoria.messenger.R;
import com.elvoria.messenger.endpoints.ServerUrls;
import com.elvoria.messenger.network.SimpleCallback;

public class ImageLoader {

    private static final String TAG = "com.elvoria.messenger.images.d";
    /**
     * Each public constructor sets this through Glide.with, so its requests follow the lifecycle
     * of that activity, fragment or context. The shared retry listener also sends its retries
     * through it.
     */
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * Person icon that circular and rounded loads show while they run. Those methods also set it
     * directly when given a null URL.
     */
    private Drawable placeholder;

    /**
     * Does nothing itself. The public constructors chain to it and then set both fields.
     */
    private ImageLoader() {
    }

    public ImageLoader(Activity activity) {
        this();
        requestManager = Glide.with(activity);
        placeholder = ImageUtil.getDrawable(activity, R.drawable.ic_person_black_24dp);
    }

    /**
     * The placeholder lookup uses the fragment's context, and getContext returns null before the
     * fragment is attached. Build this only after attach.
     */
    public ImageLoader(Fragment fragment) {
        this();
        requestManager = Glide.with(fragment);
        placeholder = ImageUtil.getDrawable(fragment.getContext(), R.drawable.ic_person_black_24dp);
    }

    public ImageLoader(Context context) {
        this();
        requestManager = Glide.with(context);
        placeholder = ImageUtil.getDrawable(context, R.drawable.ic_person_black_24dp);

    }

    /**
     * Gets a placeholder value for the URL from ImageUtil and passes it on as the placeholder
     * resource. The null check and base-URL prefixing happen in loadImageWithPlaceholder.
     */
    public void loadImageWithColorPlaceholder(String url, ImageView image) {
        int color = ImageUtil.getPrimaryLightestColor(url);
        loadImageWithPlaceholder(url, image, color);
    }

    /**
     * The thumbnail, a path on the media host, shows until the full image has loaded.
     */
    public void loadImage(String url, ImageView image, String thumbnailPath) {
        // A null URL only logs and returns, so the view keeps whatever it was showing.
        if (url == null) {
            Log.e(TAG, "loadImage() url is null");
            return;
        }
        // Any URL that does not start with "http" (a check that also accepts "https") is read as
        // relative to the media host. For example, "avatars/1.jpg" becomes getBaseUrl() +
        // "avatars/1.jpg".
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        // The base URL is always put in front of the thumbnail path, even when that path is
        // absolute. The thumbnail has no error drawable or listener of its own, and the full image
        // replaces it once ready. A failure of the full image goes to the shared retry listener.
        requestManager
                .load(url)
                .thumbnail(requestManager.load(getBaseUrl() + thumbnailPath))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .error(ImageUtil.getDrawable(image.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(listener)
                .into(image);
    }

    public void loadImageWithPlaceholder(String url, ImageView image, @DrawableRes int placeholderId) {
        if (url == null) {
            Log.e(TAG, "loadImage() url is null");
            return;
        }
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        requestManager
                .load(url)
                .crossFade()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(placeholderId)
                .error(ImageUtil.getDrawable(image.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(listener)
                .into(image);
    }

    /**
     * Built like loadImageWithPlaceholder, with two differences. The placeholder resource is
     * turned into a Drawable first. The view is enabled once the image arrives, so callers can
     * keep it disabled until then. This request has its own listener and does not retry.
     */
    public void loadImageAndEnable(String url, final ImageView imageView, @DrawableRes int placeholderId) {
        if (url == null) {
            Log.e(TAG, "loadImage() url is null");
            return;
        }
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        requestManager
                .load(url)
                .crossFade()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(ImageUtil.getDrawable(imageView.getContext(), placeholderId))
                .error(ImageUtil.getDrawable(imageView.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the broken-image error drawable. The
                        // view's enabled state stays as it was.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        // Enabling happens inside the callback, before Glide sets the drawable.
                        // Returning false leaves the actual display and the cross-fade to Glide.
                        imageView.setEnabled(true);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * While loading, the placeholder is the black_overlay color resource, followed by a cross-fade
     * to the image. Null handling, prefixing, the error drawable and the retry listener match
     * loadImageWithPlaceholder.
     */
    public void loadImageWithBackground(String url, ImageView image, String colorCode) {
        if (url == null) {
            Log.e(TAG, "loadImage() url is null");
            return;
        }
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        requestManager
                .load(url)
                .crossFade()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.color.black_overlay)
                .error(ImageUtil.getDrawable(image.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(listener)
                .into(image);
    }

    /**
     * Loads url exactly as given, with no null check or prefix, so it fits complete URIs such as
     * the intent Uri string that ImagePreviewActivity passes. ImageUtil picks the placeholder from
     * that same string.
     */
    public void loadImageDirect(String url, ImageView image) {
        int placeholder = ImageUtil.getPrimaryLightestColor(url);

        requestManager
                .load(url)
                .crossFade()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(ImageUtil.getDrawable(image.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(listener)
                .into(image);
    }

    /**
     * Shows an image decoded from base64 while the full URL loads. A null base64 string gives a
     * null placeholder, so nothing shows until the load finishes.
     */
    public void loadBase64Image(String url, ImageView image, String base64) {
        if (url == null) {
            Log.e(TAG, "loadImage() url is null");
            return;
        }
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        // Decoding runs on the caller's thread before the request is queued, so a long string
        // delays the call itself.
        Drawable placeholder = decodeBase64Drawable(base64);

        requestManager
                .load(url)
                .crossFade()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(placeholder)
                .error(ImageUtil.getDrawable(image.getContext(), R.drawable.ic_broken_image_black_24dp))
                .listener(listener)
                .into(image);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns null
     * for bytes that are not an image; the BitmapDrawable then wraps a null bitmap and draws
     * nothing.
     */
    private Drawable decodeBase64Drawable(String base64) {
        if (base64 != null) {
            byte[] byteArray = Base64.decode(base64, Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            return new BitmapDrawable(MessengerApp.getInstance().getResources(), bitmap);
        }
        return null;
    }


    //load user images
    public void loadCircularImage(String url, final ImageView imageView) {
        // The broken-image drawable becomes the error image. While loading, the view shows the
        // person icon held in the placeholder field.
        loadCircularImageWithPlaceholder(url, imageView, R.drawable.ic_broken_image_black_24dp);
    }

    /**
     * The placeholder parameter is used only as the error drawable. The loading placeholder is
     * always the person icon in this.placeholder.
     */
    public void loadCircularImageWithPlaceholder(String url, final ImageView imageView, int placeholder) {
        if (url == null) {
            // A null URL shows the person icon at once and starts no request.
            imageView.setImageDrawable(this.placeholder);
            return;
        }

        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }

        // asBitmap makes Glide pass a raw Bitmap to setResource, which is overridden here.
        // centerCrop first crops the image to the view's bounds. On failure Glide shows the error
        // drawable through its default path, not through setResource.
        requestManager
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(this.placeholder)
                .error(ImageUtil.getDrawable(imageView.getContext(), placeholder))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Resources come from the application instance, not from the view's
                        // context, when the drawable is built.
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
                                android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(MessengerApp.getInstance().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    public void loadRoundedImage(String url, final ImageView imageView, int placeholder) {
        if (url == null) {
            imageView.setImageDrawable(this.placeholder);
            return;
        }

        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }

        requestManager
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(this.placeholder)
                .error(ImageUtil.getDrawable(imageView.getContext(), placeholder))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
                                android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(MessengerApp.getInstance().getResources(), resource);
                        // RoundedBitmapDrawable takes the corner radius in pixels, so 15 looks
                        // smaller on denser screens.
                        circularBitmapDrawable.setCornerRadius(15.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                        // The view is enabled only when a bitmap arrives. On error the error
                        // drawable is set without this override, so the enabled state is left
                        // unchanged.
                        imageView.setEnabled(true);
                    }
                });
    }

    /**
     * Sends a drawable resource id through Glide instead of setting it directly. It gets the same
     * centerCrop, 15 px corners and person placeholder as loadRoundedImage but leaves the view's
     * enabled state alone.
     */
    public void loadResourceImage(int imageRes, final ImageView imageView) {

        requestManager
                .load(imageRes)
                .asBitmap()
                .centerCrop()
                .placeholder(this.placeholder)
                .error(ImageUtil.getDrawable(imageView.getContext(), R.drawable.ic_broken_image_black_24dp))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
                                android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(MessengerApp.getInstance().getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(15.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * No null check and no base-URL prefix, so url must be a complete URI.
     */
    public void loadRoundedImageDirect(String url, final ImageView imageView) {

        requestManager
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(this.placeholder)
                .error(ImageUtil.getDrawable(imageView.getContext(), R.drawable.ic_broken_image_black_24dp))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable =
                                android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(MessengerApp.getInstance().getResources(), resource);
                        // setCircular draws the bitmap as a full circle, as
                        // loadCircularImageWithPlaceholder does, not with a fixed corner radius.
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * A null URL returns without calling either callback method, so a caller waiting on the
     * callback hears nothing. Otherwise a relative URL is prefixed, and the image is requested at
     * 200 x 200 through loadBitmapSized.
     */
    public void loadBitmap(String url, final SimpleCallback<Bitmap, String> callback) {
        if (url == null) {
            return;
        }

        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }

        loadBitmapSized(url, callback, 200, 200);
    }

    /**
     * A loaded bitmap goes to onSuccess and a failed load to onFailure. No base-URL prefix is
     * applied, so the URL must already be absolute.
     */
    public void loadBitmapSized(String url, final SimpleCallback<Bitmap, String> callback, int width, int height) {
        if (url == null) {
            return;
        }
        Log.i(TAG, "loadImage() url is: " + url);

        // override makes Glide decode for a width x height target instead of the full source size.
        // loadBitmap passes 200, 200.
        requestManager.
                load(url)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .override(width, height)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        callback.onSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // String.valueOf turns a null exception into the text "null", so onFailure
                        // always gets a non-null string.
                        callback.onFailure(String.valueOf(e));
                    }
                });
    }

    /**
     * Glide's Integer load overload treats the value as a resource id. A null id returns at once
     * and leaves the view unchanged. This request sets no placeholder and no error drawable.
     */
    public void loadImageById(Integer imageId, ImageView imageView) {
        if (imageId == null) {
            return;
        }

        requestManager
                .load(imageId)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Shared by loadImage, loadImageWithPlaceholder, loadImageWithBackground, loadImageDirect and
     * loadBase64Image. The field initializer runs before any constructor body. requestManager is
     * read only inside the callbacks, by which time a public constructor has set it.
     */
    private com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener = new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, final com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
            Log.e(TAG, "loadImage() EXCEPTION. Attempting to load again " + model);
            // The retry is a plain load of the same model into the same target. It drops the
            // original placeholder, error drawable, cache strategy and listener, so a second
            // failure gets no further retry.
            requestManager.load(model).into(target);
            // Returning true marks the failure as handled, so Glide does not apply the
            // broken-image error drawable from the first attempt.
            return true;
        }

        @Override
        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false leaves display to Glide, including any cross-fade set on the
            // request.
            return false;
        }
    };

    /**
     * Read each time a request is built. Every relative URL and thumbnail path gets the value
     * returned at that moment.
     */
    private static String getBaseUrl() {
        return ServerUrls.getProCacheUrl();
    }
}

/*
 * Abstract screen that previews an image passed in as the intent's data Uri and lets the user crop
 * it or cut a square thumbnail before a subclass acts on it. onCreate shows the Uri through
 * ImageLoader, decodes it to a bitmap through ImageSelector, and binds the views of the shared
 * layout. Subclasses choose which action buttons appear through applyPreviewMode and implement
 * showPreview. Crop and thumbnail requests go out through ImageSelector with request codes 111 and
 * 112. They come back in onActivityResult, which stores the decoded results in bitmap, croppedUri
 * and thumbnailBitmap.
 */
package com.elvoria.messenger.images;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.ToolTipHelper;
import com.elvoria.messenger.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both start as the intent's data. A successful crop replaces croppedUri, and createThumbnail
     * crops from it.
     */
    protected Uri originalUri, croppedUri;
    protected ImageSelector imageSelector;

    protected ImageView previewImageView, sendImageView, cropImageView, thumbnailImageView, shareImageView, stickersImageView, saveImageView;
    protected ImageView uploadImageView, collapseImageView, hallmarkImageView;

    /**
     * Glide decodes fill these asynchronously, so either may still be null when a subclass reads
     * it.
     */
    protected Bitmap bitmap, thumbnailBitmap;
    protected BottomSheetBehavior stickerSheetBehavior;
    protected View stickerPageView;
    protected ProgressDialog progressDialog;
    private View uploadOptionContainer;
    protected BottomSheetBehavior uploadOptionsBehavior;
    protected ViewPager stickersPager;
    protected ImageLoader imageLoader;

    protected ToolTipHelper toolTipHelper;
    /**
     * Views that carry a tool tip hint. onResume adds them the first time both buttons are
     * visible.
     */
    protected List<View> toolTipViews = new ArrayList<>();
    protected int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        imageSelector = new ImageSelector(this);
        imageLoader = new ImageLoader(this);
        // The dialog is indeterminate and cannot be cancelled, so whoever shows it must also
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.uploading_selfie));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);


        // setStatusBarColor exists only from API 21 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }

        // The intent must carry a data Uri, because loadImageDirect below calls toString on it.
        // croppedUri starts out equal to the original, so a thumbnail can be cut before any crop.
        originalUri = getIntent().getData();
        croppedUri = getIntent().getData();

        // Decodes at 700 x 700 in the background. bitmap stays null until onImageLoaded runs, and
        // a failure is only logged.
        imageSelector.handleSelectedImageUri(originalUri, new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri uri, Bitmap resource) {
                bitmap = resource;
            }

            @Override
            public void onError(Throwable e) {
                Log.e(tag, "GETTING ISSUE++++++++++++");
            }
        });

        previewImageView = (ImageView) findViewById(R.id.iv_preview);
        // Glide loads this straight from the Uri string, so the preview appears whether or not the
        // bitmap decode above has finished.
        imageLoader.loadImageDirect(originalUri.toString(), previewImageView);
        cropImageView = (ImageView) findViewById(R.id.iv_preview_crop);
        thumbnailImageView = (ImageView) findViewById(R.id.iv_preview_thumbnail);
        cropImageView.setOnClickListener(this);
        thumbnailImageView.setOnClickListener(this);
        sendImageView = (ImageView) findViewById(R.id.iv_send_image);
        shareImageView = (ImageView) findViewById(R.id.iv_share_image);
        stickersImageView = (ImageView) findViewById(R.id.iv_stickers);
        saveImageView = (ImageView) findViewById(R.id.iv_save);
        uploadImageView = (ImageView) findViewById(R.id.iv_upload);
        collapseImageView = (ImageView) findViewById(R.id.iv_collapse_bottomview);
        stickerPageView = findViewById(R.id.bottomsheet_sticker_page);
        stickerSheetBehavior = BottomSheetBehavior.from(stickerPageView);
        uploadOptionContainer = findViewById(R.id.uploadOptionContainer);
        uploadOptionsBehavior = BottomSheetBehavior.from(uploadOptionContainer);
        stickersPager = (ViewPager) findViewById(R.id.vp_stickers);
        hallmarkImageView = (ImageView) findViewById(R.id.iv_hallmark);
    }

    /**
     * Only makes views visible and never hides any, so the layout should start with them hidden.
     * The default label falls into the "default" case, so an unknown type shows crop, thumbnail
     * and upload. A null type throws, as any switch on a String does.
     */
    protected void applyPreviewMode(String type) {
        switch (type) {
            default:
            case "default":
                cropImageView.setVisibility(View.VISIBLE);
                thumbnailImageView.setVisibility(View.VISIBLE);
                uploadImageView.setVisibility(View.VISIBLE);
                break;
            case "selfieimage_preview":
                cropImageView.setVisibility(View.VISIBLE);
                thumbnailImageView.setVisibility(View.VISIBLE);
                uploadImageView.setVisibility(View.VISIBLE);
                stickersImageView.setVisibility(View.VISIBLE);
                break;
            case "stickerimage_preview":
                shareImageView.setVisibility(View.VISIBLE);
                uploadImageView.setVisibility(View.VISIBLE);
                break;
            case "chatimage_preview":
                sendImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tool tips are set up only when the crop and thumbnail buttons are both visible, which
        // applyPreviewMode has to have arranged first.
        if (cropImageView != null && thumbnailImageView != null &&
                cropImageView.getVisibility() == View.VISIBLE &&
                thumbnailImageView.getVisibility() == View.VISIBLE) {

            // Created once per activity instance, so later resumes do not add the same views to
            // toolTipViews again.
            if (toolTipHelper == null) {
                toolTipHelper = new ToolTipHelper();
                cropImageView.setTag(R.id.tool_tip_hint, getString(R.string.press_here_to_crop));
                thumbnailImageView.setTag(R.id.tool_tip_hint, getString(R.string.create_a_thumbnail));

                toolTipViews.add(cropImageView);
                toolTipViews.add(thumbnailImageView);
            }
        }
    }

    protected abstract void showPreview();

    protected void loadImageFromUri(Uri uri) {
        // A connectivity status of 0 takes the toast branch, and no preview is shown.
        if (NetworkUtils.getConnectivityStatus(this) != 0) {
            // A thumbnail is loaded first only for a Uri whose last path segment ends in "gif" and
            // only if no thumbnail exists yet. The Uri is expected to have a path segment.
            if (thumbnailBitmap == null && uri.getLastPathSegment().endsWith("gif")) {
                imageSelector.loadThumbnail(uri, new ImageSelector.ImageResultListener() {
                    @Override
                    public void onImageLoaded(Uri uri, Bitmap resource) {
                        thumbnailBitmap = resource;
                        showPreview();
                    }

                    // A failed thumbnail load is ignored, and this path never calls showPreview.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
            } else {
                showPreview();
            }
        } else {
            Toast.makeText(ImagePreviewActivity.this, "Please check you Network connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_preview_crop:
                startCrop();
                break;
            case R.id.iv_preview_thumbnail:
                createThumbnail();
                break;
        }
    }

    private void createThumbnail() {
        // croppedUri is null only if the intent had no data, so normally the latest crop result,
        // or else the original, is used.
        if (croppedUri == null) {
            imageSelector.cropThumbnail(originalUri);
        } else {
            imageSelector.cropThumbnail(croppedUri);
        }
    }

    private void startCrop() {
        // Cropping always starts from the original Uri, so a second crop replaces the first
        // instead of refining it.
        imageSelector.cropImage(originalUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 and 111 match the request codes ImageSelector uses for the thumbnail crop and the
        // full crop. A cancelled crop reaches neither callback.
        if (requestCode == 112) {
            imageSelector.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
                @Override
                public void onImageLoaded(Uri uri, Bitmap resource) {

                    // handleCropResult decodes the crop output at 700 x 700, not at thumbnail
                    // size.
                    Toast.makeText(ImagePreviewActivity.this, R.string.thumbnail_created, Toast.LENGTH_SHORT).show();
                    thumbnailBitmap = resource;
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(ImagePreviewActivity.this, "Could not create thumbnail.", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (requestCode == 111) {
            imageSelector.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
                @Override
                public void onImageLoaded(Uri resultUri, Bitmap resource) {
                    // Keeping the result Uri makes later thumbnails start from the cropped image.
                    croppedUri = resultUri;
                    bitmap = resource;
                    Toast.makeText(ImagePreviewActivity.this, R.string.image_cropped, Toast.LENGTH_SHORT).show();
                    refreshPreview();
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(ImagePreviewActivity.this, "Could not crop image.", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    protected void refreshPreview() {
        // Shows the decoded bitmap directly, without Glide. Subclasses can override this protected
        // method to redraw other content.
        previewImageView.setImageBitmap(bitmap);
    }


}

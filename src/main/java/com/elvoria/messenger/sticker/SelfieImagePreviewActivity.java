/*
 * Lets the user place up to three stickers on a selfie preview, save the edited image, and upload
 * it publicly or privately, using the fields and hooks inherited from ImagePreviewActivity.
 * Stickers chosen in StickerPicker are added to the PhotoEditor, and their resource ids are
 * tracked in selectedStickers. Saving runs on a background thread. When a saved path reaches
 * onImageSelected, the file is scanned and loaded; then either a pending upload continues through
 * loadImageFromUri, or the file is marked in its EXIF data and handed to
 * StickerImageShareActivity. An upload with no stickers skips the save and goes straight to
 * loadImageFromUri.
 */
package com.elvoria.messenger.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.images.ImagePreviewActivity;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.network.StickerRepository;
import com.elvoria.messenger.photoeditorsdk.BrushDrawingView;
import com.elvoria.messenger.photoeditorsdk.EditorItem;
import com.elvoria.messenger.photoeditorsdk.OnPhotoEditorListener;
import com.elvoria.messenger.photoeditorsdk.PhotoEditor;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelfieImagePreviewActivity extends ImagePreviewActivity implements View.OnClickListener,
        OnPhotoEditorListener,
        StickerPicker.StickerSelectionListener {

    private RelativeLayout parentLayout;
    private PhotoEditor editor;
    /**
     * The cap is checked both when opening the sticker sheet and when a sticker arrives.
     */
    private final int maxStickers = 3;
    /**
     * Drawable resource ids of the stickers placed on the canvas, in the order they were added. It
     * may hold duplicates and is cleared once the used-sticker report succeeds.
     */
    private List<Integer> selectedStickers;
    private StickerRepository stickerApi = new StickerRepository();
    private MediaScanHelper mediaScanner;
    private StickerPicker stickerHelper = new StickerPicker();
    private BrushDrawingView drawingView;
    private RelativeLayout deleteLayout;
    private ExifInterface exifInterface;
    /**
     * EXIF UserComment of the source image: null when the tag is absent, and empty when the file
     * cannot be read.
     */
    private String watermark;
    /**
     * Set when an upload needs the edited image saved first. loadImage checks it and clears it,
     * then resumes the upload instead of opening the share screen.
     */
    private boolean pendingShare = false;

    public SelfieImagePreviewActivity() {
        selectedStickers = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.sticker.SelfieImagePreviewActivity");
        super.onCreate(savedInstanceState);
        applyPreviewMode("selfieimage_preview");
        setupBottomSheet();
        List<Fragment> fragments = new ArrayList<>();
        // The sticker pager holds one page, the picker fragment.
        fragments.add(stickerHelper.createFragment(this));

        parentLayout = (RelativeLayout) findViewById(R.id.parent_image_rl);
        drawingView = (BrushDrawingView) findViewById(R.id.drawing_view);
        deleteLayout = (RelativeLayout) findViewById(R.id.delete_rl);

        PreviewPagerAdapter pagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fragments);
        stickersPager.setAdapter(pagerAdapter);
        uploadImageView.setOnClickListener(this);
        saveImageView.setVisibility(View.GONE);
        saveImageView.setOnClickListener(this);
        stickersImageView.setOnClickListener(this);
        collapseImageView.setOnClickListener(this);
        createThumbnail();
        watermark = readWatermark(originalUri);
        mediaScanner = new MediaScanHelper(this);
        // Public and private uploads differ only in index (1 or 0), which showPreview passes to
        // the upload call.
        findViewById(R.id.tv_public).setOnClickListener(v -> {
            index = 1;
            startCrop();
            uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        findViewById(R.id.tv_private).setOnClickListener(v -> {
            index = 0;
            startCrop();
            uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    /**
     * Builds the PhotoEditor over the preview image, delete area and drawing view, so those views
     * must already be looked up. It also reads the watermark and creates the media scanner.
     */
    private void createThumbnail() {
        PhotoEditor.Builder builder = new PhotoEditor.Builder(this);
        builder
                .setParentView(parentLayout)
                .setImageView(previewImageView)
                .setDeleteView(deleteLayout)
                .setBrushDrawingView(drawingView);
        editor = builder.build();
        editor.setOnPhotoEditorListener(this);

        watermark = readWatermark(originalUri);
        mediaScanner = new MediaScanHelper(this);
    }

    /**
     * Reads the UserComment EXIF tag from the file path of the URI. An IOException is printed and
     * "" is returned.
     */
    private String readWatermark(Uri imageUri) {
        try {
            exifInterface = new ExifInterface(imageUri.getPath());
            return exifInterface.getAttribute("UserComment");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes "valnoto_watermark" into UserComment and saves it to the file, so a later
     * readWatermark on that file returns the mark. A failed write is only printed.
     */
    private void writeWatermark(Uri imageUri) {
        try {
            exifInterface = new ExifInterface(imageUri.getPath());
            exifInterface.setAttribute("UserComment", "valnoto_watermark");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        // The base class handles its own buttons first; the cases below add this screen's buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_save:
                updateWatermarkAlpha();
                saveImage();
                break;
            case R.id.iv_stickers:
                // At three stickers the sheet stays closed and a toast explains the limit.
                if (selectedStickers.size() < maxStickers)
                    stickerSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    Toast.makeText(this, "Can select only three stickers.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_collapse_bottomview:
                hideBottomSheet();
                break;
            case R.id.iv_upload:
                uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    @Override
    protected void showPreview() {
        // Returns early once the activity is destroyed, because the dialog and toasts need a live
        // window.
        if (isDestroyed())
            return;
        progressDialog.show();
        // Uploads the loaded bitmap named by the last path segment of croppedUri, with the
        // visibility index and the thumbnail. Both callbacks touch the UI only while the activity
        // is alive. Success closes the screen; failure re-enables the upload button that startCrop
        // disabled.
        new SelfieApiClient().uploadSelfie(bitmap, croppedUri.getLastPathSegment(), index, new SelfieApiClient.UploadCallback() {
            @Override
            public void onSuccess() {
                if (!isFinishing() && !isDestroyed()) {
                    progressDialog.dismiss();
                    Toast.makeText(SelfieImagePreviewActivity.this, "Selfie uploaded.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure() {
                if (!isFinishing() && !isDestroyed()) {
                    uploadImageView.setEnabled(true);
                    progressDialog.dismiss();
                    Toast.makeText(SelfieImagePreviewActivity.this, "Unable to upload, please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, thumbnailBitmap);
    }

    /**
     * Disables upload so repeat taps do nothing until a result arrives. With no stickers,
     * croppedUri is loaded at once. With stickers, the canvas is saved first, and pendingShare
     * lets loadImage resume the upload.
     */
    private void startCrop() {
        uploadImageView.setEnabled(false);
        if (selectedStickers.isEmpty()) {
            loadImageFromUri(croppedUri);
        } else {
            saveWithPendingShare();
        }
    }

    private void saveImage() {
        // The name is IMG_, an eight-digit date, an underscore, a six-digit time, then .jpg.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        // The save runs on a new thread, so this method returns before the file exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                editor.saveImage("SampleMessenger/Media/Sample Images", fileName);
            }
        }).start();
    }

    /**
     * Makes the hallmark fully opaque unless the watermark equals "valnoto_watermark". Otherwise
     * its alpha is left unchanged.
     */
    private void updateWatermarkAlpha() {
        if (watermark == null)
            hallmarkImageView.setAlpha(1f);
        else {
            if (!watermark.equals("valnoto_watermark"))
                hallmarkImageView.setAlpha(1f);
        }
    }

    private void saveWithPendingShare() {
        // Must be set before the save starts so the load that follows sees it.
        pendingShare = true;
        saveImage();
    }

    private void setupBottomSheet() {
        stickerSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Only a settled collapse tells the picker the sheet has closed; dragging and
                // other states are ignored.
                if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            stickerHelper.onSheetCollapsed();
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Ties the sticker page's opacity to how far the sheet is open: an offset of 0.5
                // gives 0.45, and 1 gives 0.95.
                stickerPageView.setAlpha(slideOffset - 0.05f);
            }
        });
    }

    @Override
    public void onItemSelected(EditorItem item) {

    }

    @Override
    public void onStickerMoved(EditorItem item, int index) {

    }

    @Override
    public void onPathChanged(String path, int index) {

    }

    @Override
    public void onEditingStarted() {

    }

    @Override
    public void onStickerDeleted(EditorItem item) {
    }

    @Override
    public void removeSticker(int resId) {
        // lastIndexOf boxes resId and finds the latest equal id, which remove(int) then deletes by
        // position, so one copy of a duplicate goes. The id must be present, because an index of
        // -1 makes remove throw. When no stickers remain, the save button hides.
        selectedStickers.remove(selectedStickers.lastIndexOf(resId));
        if (selectedStickers.isEmpty()) {
            saveImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onImageSelected(final String imagePath) {
        // Logs a custom "Stickers" analytics event for each delivered image.
        Answers.getInstance().logCustom(new CustomEvent("Stickers"));
        final File imageFile = new File(imagePath);
        // Both URIs point at the saved file, so the upload name and the EXIF mark apply to the
        // edited image.
        croppedUri = Uri.fromFile(imageFile);
        originalUri = Uri.fromFile(imageFile);
        // The load and the sticker report run on the main thread whichever thread delivered the
        // path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImage(imagePath, imageFile);
                updateUsedStickers(selectedStickers);
            }
        });
    }

    private void loadImage(String imagePath, File imageFile) {
        // Registers the new file with the media scanner, passing a null MIME type.
        mediaScanner.scanFile(imageFile, null);
        // Loads a bitmap sized to the preview view's current width and height, which becomes the
        // upload source. A failed load is reported only when an upload was pending, and the upload
        // button is restored.
        ImageCache.getInstance().loadBitmapSized(imagePath, new SimpleCallback<Bitmap, String>() {
            @Override
            public void onFailure(String o) {
                onBitmapFailed(o);
            }

            @Override
            public void onSuccess(Bitmap o) {
                onBitmapLoaded(o);
            }

            public void onBitmapLoaded(Bitmap loadedBitmap) {
                bitmap = loadedBitmap;
                if (pendingShare) {
                    pendingShare = false;
                    loadImageFromUri(croppedUri);
                } else {
                    writeWatermark(originalUri);
                    openShareActivity(imagePath);
                }
            }

            public void onBitmapFailed(String s) {
                if (pendingShare) {
                    pendingShare = false;
                    uploadImageView.setEnabled(true);
                    Toast.makeText(SelfieImagePreviewActivity.this, "Unable to upload, please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, previewImageView.getWidth(), previewImageView.getHeight());
    }

    /**
     * Passes the saved file to StickerImageShareActivity as intent data and closes this screen.
     */
    private void openShareActivity(String imagePath) {
        Toast.makeText(SelfieImagePreviewActivity.this, "Edited Image saved.", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(SelfieImagePreviewActivity.this,
                StickerImageShareActivity.class).setData(Uri.fromFile(new File(imagePath))));
        finish();
    }

    @Override
    public void onStickerSelected(Bitmap bitmap, int drawableResId) {
        // Over the cap the sticker is dropped, but the sheet still collapses.
        if (selectedStickers.size() < maxStickers) {
            Bitmap sticker = scaleSticker(bitmap);
            editor.addSticker(sticker, drawableResId);
            saveImageView.setVisibility(View.VISIBLE);
            selectedStickers.add(drawableResId);
        }
        if (stickerSheetBehavior != null) {
            hideBottomSheet();
        }
    }

    // stickers smaller than 200px on a side are scaled so the longer side is 300px
    private Bitmap scaleSticker(Bitmap bitmap) {
        // For example, 150x100 becomes 300x200 and 100x100 becomes 300x300. 500x150 also qualifies
        // because one side is under 200, so it shrinks to 300x90. 250x250 is returned unchanged.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        int max = 300;
        if (width < 200 || height < 200) {
            if (width > height) {
                return Bitmap.createScaledBitmap(bitmap, max, (int) ((height / width) * max), true);
            } else {
                return Bitmap.createScaledBitmap(bitmap, (int) ((width / height) * max), max, true);
            }
        }
        return bitmap;
    }

    private void hideBottomSheet() {
        stickerSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private void updateUsedStickers(List<Integer> stickers) {
        // Reports the ids as an Integer array. Success clears selectedStickers so the next edit
        // starts empty; failure is only logged.
        Integer[] asArray = stickers.toArray(new Integer[stickers.size()]);
        stickerApi.callUpdateUsedStickersApi(asArray, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onUpdateFailed((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onUpdateSucceeded((Boolean) o);
            }

            public void onUpdateSucceeded(Boolean result) {
                selectedStickers.clear();
                Log.i(getClass().getName(), "onSuccess: " + result);
            }

            public void onUpdateFailed(String error) {
                Log.i(getClass().getName(), "onFailure: " + error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open sticker sheet and leaves the screen only on the next press.
        if (stickerSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            stickerSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.sticker.SelfieImagePreviewActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.sticker.SelfieImagePreviewActivity");
        super.onStart();
    }

    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        PreviewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // Serves fragments by position from the list given at construction.
            return fragments == null ? null : fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}

/*
 * Shows an edited sticker image and offers two actions: share the original file through the system
 * chooser, or upload it publicly or privately. The public and private choices set index and call
 * the inherited loadImageFromUri with croppedUri. showPreview then uploads the bitmap with that
 * index and the thumbnail, falling back to the preview view's drawing cache when no bitmap was
 * produced.
 */
package com.elvoria.messenger.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImagePreviewActivity;
import com.elvoria.messenger.network.SelfieApiClient;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;

public class StickerImageShareActivity extends ImagePreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.sticker.StickerImageShareActivity");
        super.onCreate(savedInstanceState);
        createThumbnail();
    }

    private void createThumbnail() {
        applyPreviewMode("stickerimage_preview");

        // The activity itself listens for clicks, and onClick routes the share and upload ids.
        uploadImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);

        findViewById(R.id.tv_public).setOnClickListener(v -> {
            // index 1 marks a public upload and 0 a private one.
            index = 1;
            loadImageFromUri(croppedUri);
            uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        findViewById(R.id.tv_private).setOnClickListener(v -> {
            index = 0;
            loadImageFromUri(croppedUri);
            uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.iv_share_image:
                startCrop();
                break;
            case R.id.iv_upload:
                uploadOptionsBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    @Override
    protected void showPreview() {
        progressDialog.show();
        if (bitmap == null) {
            // fall back to the preview view's drawing cache
            bitmap = previewImageView.getDrawingCache();
            Log.e(tag, "This code is here becasue of an error, please resolve. The error is that the mProcessedBitmap is not being filled up " +
                    "because of failure of ImagePicker.handleSelectedImageUri method");
        }
        // If neither the loaded bitmap nor the drawing cache is available, the user is told and
        // the dialog closes without sending anything.
        if (bitmap == null) {
            Toast.makeText(this, "Could not process, please try again", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            return;
        } else {
            // Success closes the screen. Failure only dismisses the dialog, and the upload options
            // stay usable for another try.
            new SelfieApiClient().uploadSelfie(bitmap, croppedUri.getLastPathSegment(), index, new SelfieApiClient.UploadCallback() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                    Toast.makeText(StickerImageShareActivity.this, "Selfie uploaded.", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure() {
                    progressDialog.dismiss();
                }
            }, thumbnailBitmap);
        }
    }

    /**
     * Shares the file behind originalUri through the system chooser rather than cropping it.
     */
    private void startCrop() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FileProvider turns the file into a content URI under this authority, which must match a
        // provider declared in the manifest. The read-grant flag below lets the chosen app open
        // it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "com.elvoria.messenger.fileprovider", new File(originalUri.getPath())));
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share with.."));
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.sticker.StickerImageShareActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.sticker.StickerImageShareActivity");
        super.onStart();
    }
}

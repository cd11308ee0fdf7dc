/*
 * Shows the image from the launching intent in a PhotoEditor built over the layout's views, with a
 * sticker panel in a bottom sheet. EditorListener records each sticker id placed on the canvas in
 * usedStickerIds and drops ids as stickers are removed. When the editor reports a saved image
 * path, both URIs switch to that file and a copy of the ids is sent to StickerRepository. On
 * success, the ids that were sent are removed from the list. The back button collapses an expanded
 * sheet before leaving.
 */
package com.elvoria.messenger.selfie;

import android.databinding.DataBindingUtil;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.util.Log;
import android.widget.RelativeLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.PhotoEditorBinding;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.network.StickerRepository;
import com.elvoria.messenger.photoeditorsdk.BrushDrawingView;
import com.elvoria.messenger.photoeditorsdk.OnPhotoEditorListener;
import com.elvoria.messenger.photoeditorsdk.PhotoEditor;
import com.elvoria.messenger.photoeditorsdk.EditorItem;
import com.elvoria.messenger.sticker.MediaScanHelper;
import com.elvoria.messenger.sticker.StickerListFragment;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelfieEditorActivity extends BaseActivity {
    protected BottomSheetBehavior sheetBehavior;
    private final int maxStickers = 3;
    private PhotoEditor editor;
    private RelativeLayout photoContainer;
    private RelativeLayout overlayLayout;
    private BrushDrawingView brushView;
    private ExifInterface exif;
    private String userComment;
    private MediaScanHelper stickerController;
    private Uri imageUri;
    private PhotoEditorBinding binding;
    private Uri outputUri;
    private boolean hasChanges = false;
    /**
     * Ids of stickers placed since the last successful upload. Each placement adds an entry, so
     * duplicates are expected.
     */
    private List<Integer> usedStickerIds = new ArrayList<Integer>();
    private StickerRepository stickerApi = new StickerRepository();
    private StickerListFragment stickerManager = new StickerListFragment();
    private SelfieEditorActivity.EditorListener editorListener = new EditorListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase Performance receives the class name as a literal, so a rename must update this
        // string and the ones in onResume and onStart.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.selfie.SelfieEditorActivity");
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_selfie_editor);
        // The intent must carry a data URI, because readUserComment and loadImage both dereference
        // it.
        imageUri = getIntent().getData();

        // Order matters. setupEditor reads imageUri for the EXIF comment and builds the editor
        // that setupBottomSheet hands to StickerPanel, so imageUri is set first and the panel is
        // built after the editor.
        setupEditor();
        setupBottomSheet();
        loadImage();
        setupPlaceholder();

    }

    private void loadImage() {
        ImageCache.getInstance().loadImageDirect(imageUri.toString(), binding.ivMainImage);
    }

    private void setupBottomSheet() {
        // The StickerPanel instance is not stored. Only the behaviour of the same sheet view is
        // kept, for the back button.
        new StickerPanel(binding.getRoot().findViewById(R.id.bottomsheet_sticker_page), editor);
        sheetBehavior = BottomSheetBehavior.from(binding.getRoot().findViewById(R.id.bottomsheet_sticker_page));
    }

    private void setupEditor() {
        photoContainer = binding.rlContainer;
        brushView = binding.stickerDrawingView;

        PhotoEditor.Builder builder =
                new PhotoEditor.Builder(this);

        builder
                .setParentView(photoContainer)
                .setImageView(binding.ivMainImage)
                .setOverlayView(overlayLayout)
                .setBrushDrawingView(brushView);

        editor = builder.build();
        editor.setOnPhotoEditorListener(editorListener);
        // Read once from the launch file before any edit. readUserComment gives an empty string
        // when the file can't be opened.
        this.userComment = readUserComment(imageUri);
        stickerController = new MediaScanHelper(this);
    }

    @Override
    public void onBackPressed() {
        // An expanded sticker sheet takes the back press and collapses. The activity is left only
        // when the sheet is not expanded.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

        /**
         * Sends the used sticker ids as an array. The sent ids are removed only on success, so
         * after a failure the same ids go out again with the next save.
         */
        private void updateUsedStickers(List<Integer> usedStickerList) {
            // The array is a snapshot of the list passed in. Inside the callback this local name
            // shadows the field, so the loop walks what was sent, while removal acts on the field.
            Integer[] usedStickerIds = usedStickerList.toArray(new Integer[usedStickerList.size()]);
            stickerApi.callUpdateUsedStickersApi(usedStickerIds, new SimpleCallback() {
                @Override
                public void onFailure(Object t) {
                    handleUpdateFailure((String) t);
                }

                @Override
                public void onSuccess(Object response) {
                    handleUpdateSuccess((Boolean) response);
                }

                public void handleUpdateSuccess(Boolean response) {
                    for (Integer sentId : usedStickerIds) {
                        // sentId is an Integer, so remove(Object) drops the first equal element
                        // rather than an index. Example: a field of [5, 7, 5, 9] after sending [5,
                        // 7, 5] ends as [9], keeping the id added meanwhile.
                        SelfieEditorActivity.this.usedStickerIds.remove(sentId);
                    }
                    Log.i(tag, "onSuccess: " + response);
                }

                public void handleUpdateFailure(String t) {
                    Log.i(this.getClass().getName(), "onFailure: " + t);
                }
            });
        }


    private String readUserComment(Uri uri) {
        try {
            // The path of the URI is opened as a file, so a file URI is expected. getAttribute
            // returns null when the image has no user comment.
            exif = new ExifInterface(uri.getPath());
            return exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void setupPlaceholder() {

    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.selfie.SelfieEditorActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.selfie.SelfieEditorActivity");
        super.onStart();
    }

    class EditorListener implements OnPhotoEditorListener {


        @Override
        public void removeSticker(int id) {
            // An id that is not in the list is ignored.
            // Only the last occurrence is removed, so duplicate ids keep their other entries.
            int index = usedStickerIds.lastIndexOf(id);
            if (index >= 0) {
                // Here the int overload removes by position, unlike the Integer removal after an
                // upload.
                usedStickerIds.remove(index);
            }
            if (usedStickerIds.isEmpty()) {
            }
        }

        @Override
        public void onImageSelected(String path) {
            Answers.getInstance().logCustom(new CustomEvent("Stickers"));
            File file = new File(path);
            // After a save, both URIs point at the saved file, so imageUri no longer refers to the
            // launch URI.
            outputUri = Uri.fromFile(file);
            imageUri = Uri.fromFile(file);
            // A copy is passed, so ids added before the server replies are kept for the next
            // save.
            runOnUiThread(() -> updateUsedStickers(new ArrayList<Integer>(usedStickerIds)));
        }

        @Override
        public void onItemAdded(int stickerId) {
            // The id is added even when the same sticker is already in the list.
            usedStickerIds.add(stickerId);
        }

        @Override
        public void onItemSelected(EditorItem editorItem) {

        }

        @Override
        public void onStickerMoved(EditorItem editorItem, int id) {

        }

        @Override
        public void onPathChanged(String s, int i) {

        }

        @Override
        public void onEditingStarted() {

        }

        @Override
        public void onStickerDeleted(EditorItem view) {

        }
    }
}

// Stand-in for TedBottomPicker (gun0912.ted:tedbottompicker, not served): a bottom sheet listing the
// device's images (or videos) from MediaStore, newest first, by the file path MediaStore holds in
// its DATA column; tapping a row hands Uri.fromFile(path) to the listener and closes the sheet.
// Under Robolectric a test gives it the images to pick by registering a ContentProvider for the
// "media" authority (Robolectric.setupContentProvider) whose query answers DATA paths.
package gun0912.tedbottompicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TedBottomPicker extends BottomSheetDialogFragment {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private Builder builder;
    private final List<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder == null) {
            return root;
        }
        TextView title = new TextView(context);
        title.setText(builder.title);
        if (builder.titleBackgroundResId != 0) {
            title.setBackgroundResource(builder.titleBackgroundResId);
        }
        root.addView(title);
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        paths.clear();
        paths.addAll(queryMedia(context));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            builder.listener.onImageSelected(Uri.fromFile(new File(paths.get(position))));
            dismissAllowingStateLoss();
        });
        root.addView(list);
        return root;
    }

    private List<String> queryMedia(Context context) {
        Uri collection = builder.video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> found = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && found.size() < builder.previewMaxCount) {
                found.add(cursor.getString(0));
            }
        }
        return found;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "TedBottomPicker");
    }

    public static class Builder {
        private OnImageSelectedListener listener;
        private String title = "Select Image";
        private int titleBackgroundResId;
        private int previewMaxCount = 25;
        private boolean video;

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Marks an image as already chosen in the real grid; this list has no marks. */
        public Builder setSelectedUri(Uri selectedUri) {
            return this;
        }

        /**
         * The peek height is ignored here, so the sheet opens at BottomSheetDialogFragment's
         * default height rather than the one asked for, as the library would use.
         */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The camera tile is not offered: no camera runs here. */
        public Builder setCameraTile(int cameraTileResId) {
            return this;
        }

        public Builder showCameraTile(boolean showCamera) {
            return this;
        }

        public Builder showVideoMedia() {
            this.video = true;
            return this;
        }

        /**
         * Tile backgrounds are ignored because this sheet draws plain text rows of file paths
         * rather than the library's grid of thumbnail tiles.
         */
        public Builder setGalleryTileBackgroundResId(int colorResId) {
            return this;
        }

        public Builder setTitleBackgroundResId(int colorResId) {
            this.titleBackgroundResId = colorResId;
            return this;
        }

        public Builder setPreviewMaxCount(int previewMaxCount) {
            this.previewMaxCount = previewMaxCount;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.builder = this;
            return picker;
        }
    }
}

package com.elvoria.messenger.photoeditorsdk;

/**
 * Callbacks of the PhotoEditor. Only removeSticker, onImageSelected and onItemAdded carry
 * behaviour in the app; onImageSelected comes on the thread that called saveImage.
 */
public interface OnPhotoEditorListener {

    void onItemSelected(EditorItem item);

    void onStickerMoved(EditorItem item, int index);

    void onPathChanged(String path, int index);

    void onEditingStarted();

    void onStickerDeleted(EditorItem item);

    /** A sticker was dropped on the delete view and removed. */
    void removeSticker(int stickerId);

    /** The edited image was written to this path. */
    void onImageSelected(String savedPath);

    /** A sticker was added. */
    default void onItemAdded(int stickerId) {
    }
}

package com.elvoria.messenger.photoeditorsdk;

/**
 * Kind of item the editor lays over the image, handed to the listener's item callbacks.
 */
public enum EditorItem {
    STICKER,
    BRUSH_DRAWING
}

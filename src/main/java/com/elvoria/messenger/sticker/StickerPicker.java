package com.elvoria.messenger.sticker;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

/**
 * Fills the sticker sheet of a preview screen: a StickerListFragment whose picks go to the
 * screen, and whose search closes when the sheet collapses.
 */
public class StickerPicker {
    private StickerListFragment stickerList;

    public Fragment createFragment(StickerSelectionListener listener) {
        stickerList = new StickerListFragment();
        return stickerList.setListener(listener);
    }

    public void onSheetCollapsed() {
        if (stickerList != null) {
            stickerList.closeSearch();
        }
    }

    public interface StickerSelectionListener extends StickerListFragment.OnStickerSelectedListener {
        void onPageChanged(int page);

        void onStickerSelected(Bitmap sticker, int stickerId);
    }
}

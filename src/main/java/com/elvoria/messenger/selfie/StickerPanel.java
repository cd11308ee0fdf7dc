/*
 * Lets the user pick stickers from a bottom sheet and places them on a PhotoEditor. A pick is
 * resized if it has a side under 200px and added to the editor while fewer than three have been
 * added; the sheet then collapses in either case. Collapsing also closes the sticker search, and
 * the sheet fades with its slide offset.
 */
package com.elvoria.messenger.selfie;

import android.graphics.Bitmap;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.photoeditorsdk.PhotoEditor;
import com.elvoria.messenger.sticker.StickerListFragment;

import java.util.ArrayList;
import java.util.List;

public class StickerPanel implements StickerListFragment.OnStickerSelectedListener {
    private View rootView;
    private BottomSheetBehavior bottomSheet;
    private ViewPager stickerPager;
    private PhotoEditor photoEditor;
    /**
     * Counted against selectedIds, which is never cleared in this class, so the limit covers every
     * pick for the panel's lifetime.
     */
    private final int maxStickers = 3;
    private StickerListFragment stickerManager = new StickerListFragment();
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * rootView must contain bottomsheet_sticker_page with a vp_stickers pager, since the sheet is
     * set up at once.
     */
    public StickerPanel(View rootView, PhotoEditor photoEditor) {
        this.rootView = rootView;
        this.photoEditor = photoEditor;
        setupBottomSheet(rootView);
    }

    @Override
    public void onStickerSelected(Bitmap bitmap, int stickerId) {
        if (selectedIds.size() < maxStickers) {
            Bitmap scaledBitmap = scaleBitmap(bitmap);
            photoEditor.addSticker(scaledBitmap, stickerId);
            selectedIds.add(stickerId);
        }
        if (bottomSheet != null) {
            collapseSheet();
        }
    }

    private void collapseSheet() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    // Enlarges small stickers so that their longer side is 300px, keeping the aspect ratio
    private Bitmap scaleBitmap(Bitmap bitmap) {
        float bmpWidth = bitmap.getWidth();
        float bmpHeight = bitmap.getHeight();
        // Example: 100x50 has ratio 0.5 and becomes 300x150, 150x250 has ratio 0.6 and becomes
        // 180x300, and 1000x150 becomes 300x45. Bitmaps with both sides at least 200 are returned
        // as they are.
        if (bmpWidth < 200 || bmpHeight < 200) {
            if (bmpWidth > bmpHeight) {
                float aspectRatio = bmpHeight / bmpWidth;
                return Bitmap.createScaledBitmap(bitmap, 300, (int) (300 * aspectRatio), true);
            } else {
                float aspectRatio = bmpWidth / bmpHeight;
                return Bitmap.createScaledBitmap(bitmap, (int) (300 * aspectRatio), 300, true);
            }
        }
        return bitmap;
    }

    /**
     * Pager adapter over a fixed list of fragments. getItem(position) returns null when the list is
     * null.
     */
    private class StickerPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        StickerPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                return null;
            } else {
                return fragments.get(position);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void setupBottomSheet(View parentView) {
        // rootView is rebound to the sheet itself, so the fade in onSlide acts on the sheet, while
        // parentView still supplies the activity.
        this.rootView = this.rootView.findViewById(R.id.bottomsheet_sticker_page);
        bottomSheet = BottomSheetBehavior.from(this.rootView);
        stickerPager = this.rootView.findViewById(R.id.vp_stickers);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(stickerManager.setListener(this));
        // The view's context must be an AppCompatActivity for this cast.
        stickerPager.setAdapter(new StickerPagerAdapter(((AppCompatActivity) parentView.getContext()).getSupportFragmentManager(), fragments));
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        stickerManager.closeSearch();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Alpha is the offset less 0.05: fully expanded (1) gives 0.95 and halfway (0.5)
                // gives 0.45.
                rootView.setAlpha(slideOffset - 0.05f);
            }
        });
    }
}

/*
 * Hosts an ImageSliderFragment in a full-screen container and passes four intent extras through to
 * it: the start position, whether to show descriptions, the page type, and whether it was opened
 * from a page detail screen.
 */
package com.elvoria.messenger.fun;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elvoria.messenger.BaseActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.SlideShowBinding2;
import com.elvoria.messenger.selfie.ImageSliderFragment;

/**
 * Full-screen slide show of the fun items a grid put in FunItemCache, starting at "position".
 */
public class SlideShowActivity extends BaseActivity {

    private SlideShowBinding2 binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_slide_show, null);
        // The binding wraps the root inflated just above, and that same root is then set as the
        // content view.
        binding = new SlideShowBinding2(DataBindingUtil.getDefaultComponent(), root);
        setContentView(root);

        // Only on a fresh start; after a recreation the fragment manager restores the existing
        // slider, and adding another would stack a second one. Missing extras give position 0,
        // false flags and a null page type.
        if (savedInstanceState == null) {
            ImageSliderFragment fragment = ImageSliderFragment.newInstance(getIntent().getIntExtra("position", 0),
                    getIntent().getBooleanExtra("show_image_description", false),
                    getIntent().getStringExtra("page_type"),
                    getIntent().getBooleanExtra("is_from_pagedetail", false));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_slide_show_activity, fragment).commit();
        }
    }
}

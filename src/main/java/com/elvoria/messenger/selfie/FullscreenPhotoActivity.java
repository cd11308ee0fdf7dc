package com.elvoria.messenger.selfie;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;

/**
 * Shows the picture named by the "image_url" extra (a server path or a full URL) over the whole
 * screen.
 */
public class FullscreenPhotoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_photo);
        ImageView photoView = findViewById(R.id.iv_fullscreen_photo);
        new ImageLoader(this).loadImageWithColorPlaceholder(getIntent().getStringExtra("image_url"), photoView);
    }
}

/*
 * Screen for erasing parts of the shared selfie bitmap. It places a DrawView built from
 * SelfieBitmapHolder.sharedBitmap in its container. The Done button publishes the edited bitmap
 * back to that holder, sets result code 1 and finishes. The holder's bitmap is expected to be set
 * before this activity starts.
 */
package com.elvoria.messenger.images;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvoria.messenger.R;
import com.elvoria.messenger.selfie.SelfieBitmapHolder;
import com.google.firebase.perf.metrics.AppStartTrace;

public class ImageEditActivity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method reports its time to Firebase Performance's AppStartTrace under
        // this class name before calling super.
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.images.ImageEditActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_edit);

        LinearLayout drawLayout = (LinearLayout) findViewById(R.id.ll_draw_view_container);

        final DrawView drawView = new DrawView(this, SelfieBitmapHolder.sharedBitmap);
        drawLayout.addView(drawView);

        Button doneButton = (Button) findViewById(R.id.button_done);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing comes before setResult and finish, so the caller finds the edited
                // bitmap in the holder when it gets result 1.
                drawView.publishBitmap();
                setResult(1);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.images.ImageEditActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.images.ImageEditActivity");
        super.onStart();
    }
}

/*
 * Validates a video passed in by intent, hands it to a trimmer view and turns the trimmed file
 * into an activity result. onCreate reads the path and builds a MediaPlayer used both to validate
 * the file and to set the trimmer's duration limits; when validation fails or the view is missing,
 * the activity finishes at once. When trimming ends, clips under 10 seconds get a JPEG thumbnail
 * whose path is stored with the video path in ThumbCache's static fields before returning
 * RESULT_OK, while longer clips go to VideoCoverActivity under request code 101 and its OK result
 * is passed back. The progress dialog is shown when trimming starts and cancelled on result,
 * cancel and error.
 */
package com.elvoria.messenger.videoeditor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.valnoto.videotrimersdk.videoTrimmer.ValnotoVideoTrimmer;
import com.valnoto.videotrimersdk.videoTrimmer.utils.ThumbCache;
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnHgLVideoListener;
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.OnTrimVideoListener;
import com.elvoria.messenger.R;
import com.elvoria.messenger.sticker.MediaScanHelper;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The trimmer view reports start, result, cancellation, error and readiness through the two
 * implemented listener interfaces.
 */
public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnHgLVideoListener {
    private ValnotoVideoTrimmer trimmer;
    private ProgressDialog progressDialog;
    /**
     * Used for validation and duration only; released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onTrimResult; onCreate works with a local variable of the same name.
     */
    private String videoPath;
    private MediaScanHelper thumbnailHelper;
    private int totalDuration;

    @SuppressWarnings({"ConstantConditions", "Range"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records lifecycle timing for startup tracing; onStart and onResume make matching calls.
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.videoeditor.TrimmerActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);
        thumbnailHelper = new MediaScanHelper(TrimmerActivity.this);
        Intent extraIntent = getIntent();
        String videoPath = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        totalDuration = extraIntent.getIntExtra("VIDEO_TOTAL_DURATION", 10000);
        // MediaPlayer.create returns null when the file cannot be opened, which validateVideo
        // reports as an inappropriate file.
        mediaPlayer = MediaPlayer.create(TrimmerActivity.this, android.net.Uri.parse(videoPath));
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the dialog cannot be dismissed while a trim runs.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));
        trimmer = (ValnotoVideoTrimmer) findViewById(R.id.timeLine);
        if (trimmer != null && validateVideo(videoPath)) {
            Log.e("tg", "mMaxDuration = " + totalDuration);
            // Both limits come from the player's duration, so the whole original length is the
            // largest selectable range.
            trimmer.setMaxDuration(getVideoDuration());
            trimmer.setOnTrimVideoListener(this);
            trimmer.setOnHgLVideoListener(this);
            trimmer.setOriginalFileDuration(getVideoDuration());
            // getOutputDirectory returns the path with a trailing separator, ready for file names
            // to be appended.
            trimmer.setDestinationPath(getOutputDirectory("ChatApp/Media/ChatApp Videos"));
            trimmer.setVideoURI(android.net.Uri.fromFile(new File(videoPath)));
            trimmer.setVideoInformationVisibility(true);
        } else {
            finish();
        }
    }

    /**
     * Checks run in order: player present, size at most 50 MiB (52,428,800 bytes), duration above
     * 2000 ms; the first failing check shows a toast and false is returned, so a 60 MiB file is
     * rejected before its duration is looked at.
     */
    private Boolean validateVideo(String path) {
        File originalFile = new File(path);
        if (mediaPlayer == null) {
            Toast.makeText(TrimmerActivity.this, "Inappropriate file.", Toast.LENGTH_LONG).show();
        } else if (originalFile.length() > 50 * 1024 * 1024) {
            Toast.makeText(TrimmerActivity.this, "Max limit is 50Mb", Toast.LENGTH_LONG).show();
        } else if (mediaPlayer.getDuration() <= 2000) {
            Toast.makeText(TrimmerActivity.this, "Min duration is 3sec", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }
        return false;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private String getOutputDirectory(String dirPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirPath);
        // A failed mkdirs is only logged; the path is returned either way.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.d("PhotoEditorSDK", "Failed to create directory");
        }
        return dir.getPath() + File.separator;
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onTrimResult(final Uri contentUri) {
        progressDialog.cancel();
        videoPath = contentUri.getPath();
        File file = new File(videoPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(contentUri.getPath());
        // A second player is opened only to read the trimmed clip's duration and is released right
        // away.
        MediaPlayer mp = MediaPlayer.create(TrimmerActivity.this, contentUri);
        if (mp != null) {
            int duration = mp.getDuration();
            mp.release();
            // Short clips are returned at once with a thumbnail; longer ones go on to cover selection
            if (duration < 10000) {
                // getFrameAtTime with no argument returns a frame the retriever picks as
                // representative.
                Bitmap bmp = retriever.getFrameAtTime();
                ThumbCache.videoPath = FileUtils.getPath(TrimmerActivity.this, Uri.fromFile(file));
                ThumbCache.thumbnail = bmp;
                // The name is the current time to the second plus a fixed suffix, placed in the
                // app's private files directory.
                File thumbFile = new File(getFilesDir(), new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_thumb_video.jpg");
                FileOutputStream out = null;
                boolean saved = false;
                try {
                    out = new FileOutputStream(thumbFile);
                    // Quality 100 is the highest JPEG setting.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This sits in finally, so the activity finishes even when writing the JPEG threw;
                    // the path and RESULT_OK are set only when writing it succeeded.
                    if (saved) {
                        ThumbCache.thumbnailPath = thumbFile.toString();
                        setResult(RESULT_OK, new Intent());
                    }
                    finish();
                }
            } else {
                try {
                    // Exceptions from opening the cover screen or scanning the file are only
                    // printed, leaving the activity open.
                    openVideoCover(Uri.fromFile(file));
                    thumbnailHelper.scanFile(file, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // When the trimmed file cannot be opened, the activity stays open and shows a message.
            Snackbar.make(trimmer, "Improper file.", Snackbar.LENGTH_LONG).show();
        }
        // Reached after both branches, including after finish() has been called, so the retriever
        // is released there too.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openVideoCover(Uri videoUri) {
        Intent intent = new Intent(TrimmerActivity.this, VideoCoverActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(TrimmerActivity.this, videoUri));
        // Request code 101 must match the check in onActivityResult.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled cover screen leaves this activity open so the user can trim again.
        if (resultCode == RESULT_OK && requestCode == 101) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onTrimCancelled() {
        progressDialog.cancel();
        trimmer.destroy();
        finish();
    }

    @Override
    public void onTrimError(String message) {
        progressDialog.cancel();
        // Posted with runOnUiThread so the Snackbar is shown on the UI thread whichever thread
        // delivered the error.
        runOnUiThread(() -> Snackbar.make(trimmer, message, Snackbar.LENGTH_SHORT).show());
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(() -> {});
    }


    /**
     * Needs a non-null mediaPlayer; it is only called after validateVideo has confirmed one
     * exists.
     */
    private int getVideoDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    protected void onResume() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.videoeditor.TrimmerActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        com.google.firebase.perf.metrics.AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.videoeditor.TrimmerActivity");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}

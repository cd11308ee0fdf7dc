/*
 * Shows one selfie from a UserProfile passed as the "profile" extra, with a like toggle and a
 * tappable like count. A tap changes the local count and toggle at once, then sends the change
 * through SelfieApiClient; a failed request undoes both and shows a toast. The like count shown is
 * the profile's getMaxSelfieCount value, and tapping it opens the likes list for the selfie.
 * Lifecycle methods also report their timing to Firebase Performance's app-start trace.
 */
package com.elvoria.messenger.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.selfie.SelfieLikesListActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class TopSelfieActivity extends AppCompatActivity {
    private UserProfile profile;
    private PhotoView photoView;
    private LikeButton likeButton;
    private TextView likeCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.profile.TopSelfieActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_selfie_activity);
        profile = getIntent().getParcelableExtra("profile");
        // Without a profile nothing can be shown, so the screen closes; the return skips view
        // setup that would otherwise read the null profile.
        if (profile == null) {
            Toast.makeText(TopSelfieActivity.this, "Can not open this screen.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoView = (PhotoView) findViewById(R.id.iv_selfie_slide_show_item);
        likeButton = (LikeButton) findViewById(R.id.switch_selfie_slide_show);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        ImageLoader loader = new ImageLoader(this);
        loader.loadImageWithColorPlaceholder(profile.getSelfiePath(), photoView);
        setupLikeButton();
    }

    private void updateLikeCount() {
        // A positive count is shown and made tappable; zero or less hides the view, so unliking a
        // selfie with 1 like takes the count to 0 and the view disappears.
        if (profile.getMaxSelfieCount() > 0) {
            likeCountView.setVisibility(View.VISIBLE);
            likeCountView.setText("" + profile.getMaxSelfieCount());
            // The click listener is set again on each update, replacing the previous one.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLikesList("" + profile.getSelfieId());
                }
            });
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }

    private void setupLikeButton() {
        // The initial toggle state comes from the profile, and the count is shown once at the end,
        // before any tap.
        likeButton.setLiked(profile.getLikeStatus());
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                // The button stays disabled until the server replies, so a second tap cannot stack
                // another change on a pending one; the count moves by one before the request, e.g.
                // 5 becomes 6.
                button.setEnabled(false);
                profile.setMaxSelfieCount(profile.getMaxSelfieCount() + 1);
                sendLikeRequest("" + profile.getSelfieId(), true, button);
                updateLikeCount();
            }

            @Override
            public void unLiked(LikeButton button) {
                button.setEnabled(false);
                profile.setMaxSelfieCount(profile.getMaxSelfieCount() - 1);
                sendLikeRequest("" + profile.getSelfieId(), false, button);
                updateLikeCount();
            }
        });
        updateLikeCount();
    }

    private void sendLikeRequest(String selfieid, final boolean liked, final LikeButton button) {
        // A new client is made per request; the callback casts both the response and the error to
        // String.
        SelfieApiClient apiClient = new SelfieApiClient();
        apiClient.likeSelfie(selfieid, liked, new SimpleCallback() {
            @Override
            public void onFailure(Object errorMessage) {
                handleFailure((String) errorMessage);
            }

            @Override
            public void onSuccess(Object response) {
                handleSuccess((String) response);
            }

            public void handleSuccess(String response) {
                // Success only re-enables the button, since the count and toggle were already
                // updated.
                button.setEnabled(true);
            }

            public void handleFailure(String error) {
                // The local change made before the request is undone, both the count and the toggle.
                profile.setMaxSelfieCount(profile.getMaxSelfieCount() + (liked ? -1 : 1));
                // For a failed like, 6 goes back to 5 and the toggle returns to unliked.
                button.setLiked(!liked);
                updateLikeCount();
                Toast.makeText(TopSelfieActivity.this, "Could not update like.", Toast.LENGTH_SHORT).show();
                button.setEnabled(true);
            }

        });
    }

    private void openLikesList(String selfieId) {
        Intent intent = new Intent(TopSelfieActivity.this, SelfieLikesListActivity.class);
        intent.putExtra("selfie_id", selfieId);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.profile.TopSelfieActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.profile.TopSelfieActivity");
        super.onStart();
    }
}

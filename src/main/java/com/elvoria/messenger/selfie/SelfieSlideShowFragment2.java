/*
 * Shows one selfie by id as a slide-show page. After the view exists it asks SelfieApiClient for
 * the details, with this fragment as callback. onSuccess stores them, loads the image, and fills
 * the name, like and comment counts and liked state. It shows the delete button only to the owner
 * and opens the comments sheet. Liking updates the count at once, disables the button until the
 * server replies, and restores the old count and state on failure. Taps are routed through
 * onClick, whose listeners are attached only after the details arrive.
 */
package com.elvoria.messenger.selfie;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.comments.CommentsFragment;
import com.elvoria.messenger.comments.ShoutoutManager;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.profile.ProfileLauncher;
import com.like.LikeButton;
import com.like.OnLikeListener;

public class SelfieSlideShowFragment2 extends Fragment implements View.OnClickListener, SelfieApiClient.SelfieDetailsCallback {

    private ImageView imageView;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView nameView;
    private ImageButton deleteButton;
    private SelfieApiClient service;
    /**
     * Null until onSuccess; the like listener checks it before touching counts.
     */
    private SelfieDetails details;
    private LikeButton likeButton;
    private TextView commentLabel;

    /**
     * Read from the arguments in onCreate; 0 if no arguments were set.
     */
    private long selfieId;

    public static SelfieSlideShowFragment2 newInstance(long selfieId) {
        Bundle args = new Bundle();
        args.putLong("selfie_id", selfieId);
        SelfieSlideShowFragment2 fragment = new SelfieSlideShowFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            selfieId = getArguments().getLong("selfie_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.selfie_slide_show_vp_item, container, false);
        service = new SelfieApiClient();
        likeButton = (LikeButton) v.findViewById(R.id.switch_selfie_slide_show);
        likeCountView = (TextView) v.findViewById(R.id.tv_like_count);
        nameView = (TextView) v.findViewById(R.id.tv_selfie_slide_show_name);
        deleteButton = (ImageButton) v.findViewById(R.id.iv_slide_show_item_delete);
        imageView = (ImageView) v.findViewById(R.id.iv_selfie_slide_show_item);
        commentCountView = (TextView) v.findViewById(R.id.tv_comment_count);
        commentLabel = (TextView) v.findViewById(R.id.tv_comment_label);
        nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_name, 0, 0, 0);

        // Captures the id read in onCreate for the like listener below.
        final long finalSelfieId = selfieId;

        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (details != null) {
                    // Disables the button so a second toggle cannot start while this request is
                    // pending, and raises the count at once. For example, 4 likes shows 5, and 5
                    // is passed on as the expected count.
                    likeButton.setEnabled(false);
                    details.setLikes(details.getLikes() + 1);
                    showLikeCount(details.getLikes());
                    likeSelfie(finalSelfieId, true, details.getLikes());
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (details != null) {
                    // Mirror of liking: 5 likes shows 4, and 4 is passed on so a failure can
                    // restore 5.
                    likeButton.setEnabled(false);
                    details.setLikes(details.getLikes() - 1);
                    showLikeCount(details.getLikes());
                    likeSelfie(finalSelfieId, false, details.getLikes());
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts only after the views are found, because onSuccess writes to them.
        service.getSelfieDetails(selfieId, this);
    }


    /**
     * likeCount is the count after the optimistic change; the failure path derives the old value
     * from it.
     */
    private void likeSelfie(long selfieId, boolean like, final long likeCount) {
        service.likeSelfie(selfieId + "", like, new SimpleCallback() {
            @Override
            public void onSuccess(Object result) {
                onLikeSuccess((String) result);

            }

            @Override
            public void onFailure(Object errorMessage) {
                onLikeFailure((String) errorMessage);
            }

            public void onLikeSuccess(String success) {
                // Confirms the state the user chose and re-enables the button.
                likeButton.setLiked(like);
                likeButton.setEnabled(true);
            }

            public void onLikeFailure(String success) {
                // Undoes the optimistic step. A failed like sent with 5 goes back to 4 and
                // unliked; a failed unlike sent with 4 goes back to 5 and liked.
                if (like) {
                    details.setLikes(likeCount - 1);
                    showLikeCount(likeCount - 1);
                    likeButton.setLiked(false);
                } else {
                    details.setLikes(likeCount + 1);
                    showLikeCount(likeCount + 1);
                    likeButton.setLiked(true);
                }

                likeButton.setEnabled(true);
            }
        });
    }

    private void loadImage(String selfieImageUrl) {
        ImageLoader imageLoader = new ImageLoader(this);

        // Builds the thumbnail path from the first four slash-separated segments plus "thumb_" and
        // the file name. For example, "a/b/c/d/f.jpg" becomes "a/b/c/d/thumb_f.jpg". A path with
        // fewer than four slashes throws ArrayIndexOutOfBoundsException, and segments between the
        // fourth and the last are dropped.
        String[] split = selfieImageUrl.split("/");
        String thumnail = "/thumb_" + split[split.length - 1];

        String selfieImageThumbUrl = split[0] + "/" + split[1] + "/" + split[2] + "/" + split[3] + thumnail;
        imageLoader.loadImageWithBackground(selfieImageUrl, imageView, selfieImageThumbUrl);
        imageLoader.loadImageWithColorPlaceholder(selfieImageUrl, imageView);
    }

    private void showLikeCount(long likeCount) {
        // Zero likes shows an empty label rather than "0".
        if (likeCount == 0) {
            likeCountView.setText("");
        } else {
            likeCountView.setText(String.valueOf(likeCount));
        }
    }

    private void showLiked(long likeStatus) {
        // Any non-zero status counts as liked.
        likeButton.setLiked(likeStatus != 0);
    }

    private void showCommentCount(long commentCount) {
        commentCountView.setText(ShoutoutManager.getInstance().formatCount(commentCount));
    }


    private void showName(String fullName) {
        nameView.setText(fullName);
    }

    private void openComments() {
        // The sheet targets this fragment with request code 1, so its result comes back through
        // onActivityResult with the updated count.
        BottomSheetDialogFragment commentsFragment = CommentsFragment.newInstance(details.getSelfieId(), CommentsApiProvider.CommentsApiType.SELFIE.ordinal());
        commentsFragment.setTargetFragment(this, 1);
        commentsFragment.show(getActivity().getSupportFragmentManager(), "CommentsSheet Dialog Fragment");
    }

    //implemented interfaces

    @Override
    public void onSuccess(SelfieDetails details) {
        // The image load and the comments sheet need an attached fragment.
        if (getActivity() == null)
            return;

        // Click listeners are attached only here, so onClick always runs with details already set.
        nameView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
        commentLabel.setOnClickListener(this);
        commentCountView.setOnClickListener(this);

        this.details = details;
        loadImage(details.selfiePath);

        String mobileNo = UserSession.getMobileNumber();
        // The long number is turned into a string to compare with the session number. Only the
        // owner sees the delete button.
        if (mobileNo.equals(details.getMobileNo() + "")) {
            deleteButton.setVisibility(View.VISIBLE);
        } else
            deleteButton.setVisibility(View.GONE);

        showLikeCount(details.getLikes());
        showLiked(details.getLikeStatus());
        showCommentCount(details.getCommentCount());
        showName(details.getFirstName() + " " + details.getLastName());
        // The comments sheet opens on every successful load, not only when the comment views are
        // tapped.
        openComments();
    }

    @Override
    public void onFailure(String errorMessage) {
        // The toast is skipped when the fragment is no longer attached.
        if (getContext() != null)
            Toast.makeText(getActivity(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_slide_show_item_delete:
                // A separate client is created for each delete request.
                SelfieApiClient client = new SelfieApiClient();
                client.deleteSelfie(details.getSelfieId() + "", new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onDeleteSucceeded((String) result);
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        onDeleteFailed((String) errorMessage);

                    }

                    public void onDeleteSucceeded(String result) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Successfully deleted selfie.", Toast.LENGTH_SHORT).show();
                            // Clears the shared slide-show flag before closing the hosting
                            // activity; both happen only while the fragment has a context.
                            SelfieSlideShowState.returningFromSlideShow = false;
                            getActivity().finish();
                        }
                    }

                    public void onDeleteFailed(String errorMessage) {
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Could not complete the action.", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.tv_like_count:
                // The selfie id is sent as a string extra to the likes list screen.
                Intent like = new Intent(getActivity(), SelfieLikesListActivity.class);
                like.putExtra("selfie_id", String.valueOf(details.getSelfieId()));
                getActivity().startActivity(like);
                break;
            case R.id.tv_selfie_slide_show_name:

                // The owner check matches the one used for the delete button.
                String number = details.getMobileNo() + "";

                if (UserSession.getMobileNumber().equals(number))
                    ProfileLauncher.start(getContext(), ProfileLauncher.TYPE_OWN, number);
                else
                    ProfileLauncher.start(getContext(), ProfileLauncher.TYPE_FRIEND, number);
                break;
            case R.id.tv_comment_count:
            case R.id.tv_comment_label:
                openComments();
                break;
        }

    }


    //To know remaining comment count from CommentsFragment
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data updates the label, whatever the request or result code. A
        // missing extra yields 0.
        if (data != null) {
            long remaining_comments = data.getLongExtra("updated_comment_count", 0);
            showCommentCount(remaining_comments);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Bottom-sheet dialog that lists the comments on one media item, lets the user post new ones and
 * keeps a running comment count in its title. newInstance packs the item id and media type into
 * arguments, onCreate reads them back, and onCreateDialog builds the views, starts the first
 * comment load through CommentsAdapter, caches friend shoutouts in the ShoutoutManager singleton
 * and fetches the initial count from either the selfie or the fun-page API. Posting goes through
 * CommentsApiProvider with this fragment as the CommentActionListener, so results come back
 * through onCommentUpdated or onApiCallFailure. The count kept in commentCount is handed to the
 * target fragment when this fragment is destroyed.
 */
package com.elvoria.messenger.comments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.fun.FunMediaLikeStatus;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.elvoria.messenger.network.ContactsShoutOutManager;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.NetworkUtils;
import com.elvoria.messenger.network.SelfieApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.selfie.SelfieDetails;
import com.vanniktech.emoji.EmojiEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsFragment extends BottomSheetDialogFragment implements View.OnClickListener, ShoutoutManager.CommentActionListener {

    /**
     * Returned by getLogTag so the anonymous callbacks log under the same tag.
     */
    private final static String TAG = "com.elvoria.messenger.comments.i";
    /**
     * Argument key for the media type; the item id uses the literal key unique_id, and onCreate
     * must read back the same keys newInstance writes.
     */
    private static final String MEDIA_TYPE = "media_type";
    private TextView titleView;
    private ProgressBar commentsProgressBar;
    private ProgressBar progressBar;
    private EmojiEditText commentInput;
    private ImageButton postButton;
    private CommentsAdapter adapter;
    private RecyclerView commentsList;
    /**
     * Identifier of the commented item, sent with every load and post.
     */
    private long uniqueId;
    /**
     * Shared by the title fetch, the add and remove handlers and onDestroy; it starts at 0 and is
     * replaced outright when a count API answers.
     */
    private long commentCount;
    /**
     * Ordinal of a CommentsApiType: SELFIE picks the selfie details API for the count, and FUN
     * turns on the email and phone filter when posting.
     */
    private int mediaType;
    private LinearLayoutManager layoutManager;
    /**
     * Friend shoutouts received in onCreateDialog; the same list is also handed to
     * ShoutoutManager.
     */
    private List<Shoutout> shoutouts = new ArrayList<>();

    static String getLogTag() {
        return TAG;
    }

    public static CommentsFragment newInstance(long uniqueId, int mediaType) {

        Bundle args = new Bundle();
        args.putLong("unique_id", uniqueId);
        args.putInt(MEDIA_TYPE, mediaType);
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both uniqueId and mediaType keep their default of 0.
        if (getArguments() != null) {
            uniqueId = getArguments().getLong("unique_id");
            mediaType = getArguments().getInt(MEDIA_TYPE);
        }

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, final int style) {
        super.setupDialog(dialog, style);

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.fragment_comments, null);
        // The superclass creates a BottomSheetDialog, so the cast holds; the inflated view must
        // become its content before the behavior is looked up.
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(contentView);
        // The behavior is attached to the sheet container, which is contentView's parent only once
        // setContentView has run.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Peek height is given in raw pixels, so the share of the screen it covers varies with
        // display density.
        behavior.setPeekHeight(1300);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully down dismisses the fragment rather than leaving a hidden
                // dialog behind.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        titleView = contentView.findViewById(R.id.tv_title);
        postButton = contentView.findViewById(R.id.btn_comment_post);
        postButton.setOnClickListener(this);


        commentsProgressBar = contentView.findViewById(R.id.load_comments_progress_bar);
        // Shown before anything loads; the same bar is passed to loadLatestComments below and
        // reused by onClick while a post is in flight.
        commentsProgressBar.setVisibility(View.VISIBLE);
        commentInput = contentView.findViewById(R.id.et_comment);
        // Keep the bottom sheet from stealing touches from the input, except for scroll events
        commentInput.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            int action = event.getAction();
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                // The scroll event is consumed after interception is allowed again; every other
                // event returns false so the input still handles taps and selection.
                return true;
            }
            return false;
        });

        progressBar = contentView.findViewById(R.id.progress_bar);
        adapter = new CommentsAdapter(this, mediaType);
        commentsList = contentView.findViewById(R.id.rv_comments);
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        commentsList.setLayoutManager(layoutManager);
        commentsList.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(commentsList.getContext(), DividerItemDecoration.VERTICAL);
        commentsList.addItemDecoration(dividerItemDecoration);
        // Pagination is driven by scrollListener, a field that is already initialised when this
        // method runs.
        commentsList.addOnScrollListener(scrollListener);
        adapter.loadLatestComments(uniqueId, commentsProgressBar);

        // Friend shoutouts are requested alongside the comments; a successful result is cached
        // both in this fragment and in ShoutoutManager.
        ContactsShoutOutManager.getInstance().getFriendShoutOuts(new SimpleCallback() {
            @Override
            public void onSuccess(Object object) {
                cacheShoutouts((List<Shoutout>) object);
            }

            @Override
            public void onFailure(Object error) {
                logFailure((String) error);
            }

            public void cacheShoutouts(List<Shoutout> shoutOuts) {
                // The callback can arrive after the fragment has left its activity, in which case
                // the list is dropped.
                if (getActivity() == null) {
                    return;
                }
                shoutouts = shoutOuts;
                ShoutoutManager.getInstance().setShoutouts(shoutouts);
            }

            public void logFailure(String message) {
            }
        });

        // Only the SELFIE type uses the selfie details endpoint; every other media type asks the
        // fun-page API for its counts.
        if (mediaType == CommentsApiProvider.CommentsApiType.SELFIE.ordinal()) {
            new SelfieApiClient().getSelfieDetails(uniqueId, new SelfieApiClient.SelfieDetailsCallback() {
                @Override
                public void onSuccess(SelfieDetails selfieDetails) {
                    if (getActivity() == null || titleView == null) {
                        return;
                    }
                    commentCount = selfieDetails.getCommentCount();
                    // formatCount returns an empty string for 0, so an item with no comments shows
                    // only the word with a leading space; 1500 comments show as 1k+.
                    titleView.setText(ShoutoutManager.getInstance().formatCount(commentCount) + " " + getString(R.string.comments));
                }

                @Override
                public void onFailure(String error) {
                    try {
                        // getString throws once the fragment is detached, so the toast is wrapped
                        // in a catch that only logs.
                        Toast.makeText(getContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e(CommentsFragment.getLogTag(), "onFailure: ", e);
                    }
                }
            });
        } else {
            // The fun-page API takes an int id, so uniqueId is narrowed with a cast.
            new FunPageApi().updateMediaCount((int) uniqueId, new SimpleCallback() {
                @Override
                public void onSuccess(Object object) {
                    handleMediaCount((FunMediaLikeStatus) object);
                }

                @Override
                public void onFailure(Object error) {
                    showMediaCountError((String) error);
                }

                public void handleMediaCount(FunMediaLikeStatus status) {
                    if (getActivity() == null || titleView == null) {
                        return;
                    }
                    commentCount = status.getCommentCount();
                    titleView.setText(ShoutoutManager.getInstance().formatCount(commentCount) + " " + getString(R.string.comments));
                }

                public void showMediaCountError(String error) {
                    // Guarded by getContext instead of a catch, so a detached fragment shows
                    // nothing.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent();
        intent.putExtra("updated_comment_count", commentCount);
        // Reports the final count to the fragment set with setTargetFragment; that target must
        // exist, because a null getTargetFragment makes this line throw a NullPointerException.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        super.onDestroy();
    }

    /**
     * Registered in onStart and unregistered in onStop, so it only reacts between those two
     * callbacks.
     */
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A status of 1 or 2 goes to onConnectionRestored, 0 shows a toast, and any other
            // value is ignored.
            int connectivityStatus = NetworkUtils.getConnectivityStatus(context);
            switch (connectivityStatus) {
                case 0: // not connected
                    showConnectionError();
                    break;
                case 1:
                case 2:
                    onConnectionRestored();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        registerConnectivityReceiver();

    }

    void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Requires an attached activity; the receiver is registered on the activity, so onStop
        // must unregister it from the same activity.
        getActivity().registerReceiver(connectivityReceiver, filter);
    }

    private void onConnectionRestored() {
    }

    private void showConnectionError() {
        Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering throws when the receiver is not registered; the exception is printed and
        // otherwise ignored.
        try {
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_comment_post) {
            // Posting while offline is refused before the text is read, leaving the input
            // untouched.
            if (NetworkUtils.getConnectivityStatus(getContext()) == 0) {
                Toast.makeText(getContext(), R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!commentInput.getText().toString().trim().isEmpty()) {
                String comment = commentInput.getText().toString().trim();
                // Both patterns are tested with matches, so they block only a comment that is
                // entirely an email or phone number: 9876543210 alone is refused, while hi
                // 9876543210 passes.
                Pattern emailRegex = Pattern.compile("\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b", Pattern.CASE_INSENSITIVE);
                Pattern phoneRegex = Pattern.compile("((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}");
                Matcher emailMatcher = emailRegex.matcher(comment);
                Matcher phoneMatcher = phoneRegex.matcher(comment);
                // The block applies only to the FUN media type; the same text is posted for any
                // other type.
                if ((emailMatcher.matches() || phoneMatcher.matches()) && mediaType == CommentsApiProvider.CommentsApiType.FUN.ordinal()) {
                    Toast.makeText(getActivity(), R.string.email_phone_comment_violation, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!comment.isEmpty()) {
                    Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.image_click);

                    view.startAnimation(animation);
                    // The spinner stays until the post fails or onCommentUpdated reloads the list.
                    if (commentsProgressBar != null) {
                        commentsProgressBar.setVisibility(View.VISIBLE);
                    }

                    // This fragment is passed as the listener, so the outcome arrives later
                    // through onCommentUpdated or onApiCallFailure.
                    CommentsApiProvider.getCommentsApi(mediaType).postComment(comment, uniqueId, this);
                    // The input is cleared right away, before the post completes, so a failed post
                    // does not restore the typed text.
                    commentInput.setText("");
                }
            }
        }
    }

    public void hideKeyboard() {
        // Needs an attached activity; its caller in onCommentUpdated checks getActivity first.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    @Override
    public void onCommentUpdated(Comment comment, int direction) {
        // A null comment signals a failed post: the spinner shown in onClick is hidden, and a
        // toast appears only if an activity is still attached.
        if (comment == null) {
            if (commentsProgressBar != null) {
                commentsProgressBar.setVisibility(View.INVISIBLE);
            }
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.something_went_wrong_with_post), Toast.LENGTH_SHORT).show();
            return;
        }
        // Direction 0 means a comment was added and 1 means one was removed; other values do
        // nothing.
        switch (direction) {
            case 0: // comment added
                if (getActivity() == null) {
                    return;
                }
                // Reloads the newest page instead of inserting the returned comment, then scrolls
                // back to the first row.
                adapter.loadLatestComments(uniqueId, commentsProgressBar);
                commentsList.getLayoutManager().scrollToPosition(0);
                hideKeyboard();
                // The count is bumped locally rather than fetched again; for example 999 becomes
                // 1000 and the title changes from 999 to 1k+.
                commentCount += 1;
                titleView.setText(ShoutoutManager.getInstance().formatCount(commentCount) + " " + getString(R.string.comments));
                break;
            case 1: // comment removed
                if (getActivity() == null) {
                    return;
                }
                commentCount -= 1;
                titleView.setText(ShoutoutManager.getInstance().formatCount(commentCount) + " " + getString(R.string.comments));
                // Refills the list when deletions leave fewer than four rows loaded while more
                // than four comments remain: with 3 rows and the count going from 6 to 5,
                // loadMoreComments runs.
                if (adapter.getItemCount() < 4 && commentCount > 4) {
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.loadMoreComments(uniqueId, progressBar);
                }
                break;
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int last = layoutManager.findLastVisibleItemPosition();
            // Requests the next page only when scrolling down, the last adapter row is visible, no
            // load is running and the adapter has not reported the end; with 20 rows that means
            // position 19 is on screen.
            if (!adapter.isLoading() && !adapter.hasReachedEnd()) {
                if (dy > 0 && last == adapter.getItemCount() - 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.loadMoreComments(uniqueId, progressBar);
                }
            }
        }
    };

    /**
     * Failures hide the spinner and are only logged; nothing is shown to the user.
     */
    @Override
    public void onApiCallFailure(String errorMessage) {
        if (commentsProgressBar != null) {
            commentsProgressBar.setVisibility(View.INVISIBLE);
        }
        if (errorMessage != null)
            Log.e(TAG, errorMessage);
        else
            Log.e(TAG, "onAPICallFailure => NullPointer");
    }

}

/*
 * Shows one fun-page media item as a card whose front holds the media with like, comment and share
 * counts and whose back holds page or user details, swapped by a rotation animation. onCreate
 * reads the item, page type and comment-launch flag from the arguments and builds the API service
 * and follow callback. onCreateView inflates the binding, onViewCreated wires handlers through
 * onReady, and onStart calls refreshMediaData, whose two requests fill the rest of the view.
 * mediaStatus and pageDetails hold the latest server results and stay null until those requests
 * return, so several handlers check them first.
 */
package com.elvoria.messenger.fun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.Placeholder;
import com.elvoria.messenger.R;
import com.elvoria.messenger.comments.CommentsFragment;
import com.elvoria.messenger.databinding.FunItemBinding;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.selfie.SelfieLikesListActivity;
import com.elvoria.messenger.util.CommonUtil;

public class FunItemFragment extends BaseFragment
    implements View.OnClickListener, FunPageApi.MediaDetailCallback {

  private static final String TAG = "com.elvoria.messenger.fun.h";
  protected FunPageApi service;
  public boolean showingBack = false;

  protected Placeholder viewState;

  protected FunMediaLikeStatus mediaStatus;

  /**
   * Defaults to an empty item so onStart and refreshMediaData can read a media id even when the
   * arguments carry no item.
   */
  protected FunItem funItem = new FunItem();
  protected MediaDetail pageDetails;

  protected FunPageApi.FollowCallback followCallback;
  protected FunItemFragment.FunItemListener listener;

  /**
   * Last comment count shown, taken from the counts request or from the comments sheet result.
   */
  private int commentCount;

  protected String pageType;
  protected FunItemBinding binding;
  private boolean launchComments;
  /**
   * Set when arguments exist but hold no "item" parcelable; onReady then skips all view setup and
   * handler wiring.
   */
  boolean missingItem;

  public interface FunItemListener {
  }

  protected ImageLoader imageLoader;

  /**
   * With no arguments at all, funItem keeps its empty default, pageType stays null so the delete
   * button is hidden, and launchComments stays false.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      FunItem item = getArguments().getParcelable("item");
      if (item != null) {
        this.funItem = item;
      } else {
        missingItem = true;
      }

      pageType = getArguments().getString("page_type");
      launchComments = getArguments().getBoolean("launch_comments");
    }

    service = new FunPageApi();
    imageLoader = new ImageLoader(getActivity());

    // Shared by the back-card follow dialog and the front follow button. Success stores 1 or 0 in
    // pageDetails before the UI changes and is ignored if details never loaded. Failure re-enables
    // the back-card button that the dialog disabled.
    followCallback = new FunPageApi.FollowCallback() {
      @Override public void onSuccess(boolean playback) {
        if (pageDetails == null) return;
        pageDetails.setFollowing(playback ? 1 : 0);
        onPlaybackChanged(playback);
      }

      @Override public void onFailure() {
        binding.funItemBack.tvFabFollowFunPage.setEnabled(true);
        if (getContext() == null) return;
        Toast.makeText(getContext(), R.string.could_not_complete_the_action, Toast.LENGTH_SHORT)
            .show();
      }
    };
  }

  @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewState = new Placeholder();

    binding.infoButton.setTag(1);

    trackFlipView(binding.infoButton, "Click to see Fun page details.", "funFlip");

    // Runs after onCreateView has assigned binding, which onReady uses throughout.
    onReady();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Every other method reads binding, so none of them may run before this inflation.
    binding = android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_fun_front_new_revamped, container, false);
    return binding.getRoot();
  }

  @Override public void onStart() {
    super.onStart();
    Log.i(TAG, "Now this fragment will be shown for item = " + funItem.getFunPageMediaId());
    // An empty hook here; the method is protected, so subclasses can override it to react to the
    // item.
    onItemChanged(funItem);

    // Runs on every start, so counts and details reload each time the fragment starts, and again
    // when the delete dialog's cancel calls onStart directly.
    refreshMediaData();
  }

  /**
   * Fires two independent requests for the same media id: counts through an inline SimpleCallback
   * and details through this fragment as MediaDetailCallback. Nothing here fixes which returns
   * first. Both write shareText, the counts path with shareCount alone and the details path with
   * share plus WhatsApp counts, so whichever arrives last sets the text.
   */
  public void refreshMediaData() {

    service.updateMediaCount(funItem.getFunPageMediaId(), new SimpleCallback() {
      @Override public void onSuccess(Object likeCounts) {
        // The cast relies on the callback delivering a FunMediaLikeStatus on success.
        handleCounts((FunMediaLikeStatus) likeCounts);
      }

      @Override public void onFailure(Object error) {
        handleFailure((String) error);
      }

      void handleCounts(FunMediaLikeStatus likeCounts) {
        FunItemFragment.this.mediaStatus = likeCounts;

        binding.likeButton.setLiked(likeCounts.isLiked());

        updateLikesText(likeCounts);
        updateSharesText(likeCounts);

        commentCount = likeCounts.getCommentCount();
        updateCommentCountText(commentCount);
      }

      // Errors are ignored, so the view keeps whatever counts it showed before.
      void handleFailure(String error) {

      }
    });

    // media detail
    service.getMediaDetails(funItem.getFunPageMediaId(), this);
  }

  /**
   * The comments sheet returns here through its target fragment. This re-enables the comment
   * button and label that were disabled when the sheet opened. Only a result that carries the
   * count (not a download result, which shares request code 1) changes the text.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    binding.commentsButton.setEnabled(true);
    binding.commentLabel.setEnabled(true);
    if (data != null && data.hasExtra("updated_comment_count")) {
      // The extra is read as a long and narrowed to int; a missing value cannot occur here because
      // hasExtra was checked.
      commentCount = (int) data.getLongExtra("updated_comment_count", 0);
      updateCommentCountText(commentCount);
    }
  }

  /**
   * Returns early while the fragment is not visible, so the text can lag behind mediaStatus until
   * the next call. Zero clears the text, one gives the singular, and any other count, negatives
   * included, gives the plural, e.g. 2500 becomes "<b>2.5 K</b> likes".
   */
  private void updateLikesText(FunMediaLikeStatus funItem) {
    if (!isVisible()) return;
    switch (funItem.getLikeCount()) {
      case 0:
        binding.likesText.setText("");
        break;
      case 1:
        binding.likesText.setText(Html.fromHtml("<b>"
            + funItem.formatLikeCount(funItem.getLikeCount())
            + "</b> like"));
        break;

      default:
        binding.likesText.setText(Html.fromHtml("<b>"
            + funItem.formatLikeCount(funItem.getLikeCount())
            + "</b> likes"));
        break;
    }
  }

  /**
   * Uses integer division for thousands, e.g. 0 gives "", 999 gives "999", 1500 gives "1k+", 25000
   * gives "25k+", and 100000 or more gives "1M+". A negative count fails every range test and also
   * reaches "1M+".
   */
  private void updateCommentCountText(long count) {
    if (count == 0) {
      binding.commentCount.setText("");
    } else if (count > 0 && count < 1000) {
      binding.commentCount.setText("" + count);
    } else if (count >= 1000 && count < 10000) {
      binding.commentCount.setText(count / 1000 + "k+");
    } else if (count >= 10000 && count < 100000) {
      binding.commentCount.setText(count / 1000 + "k+");
    } else {
      binding.commentCount.setText("1M+");
    }
  }

  /**
   * follow is true for any following value other than 1. A non-zero user id means the item belongs
   * to a user, so the user is followed; otherwise the fun page is. The back-card button stays
   * disabled until followCallback answers.
   */
  private void showFollowDialog(final MediaDetail item) {
    PageMediaFragment.isReturningFromSlideShow = false;
    final boolean follow = item.getFollowing() != 1;

    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
    alertBuilder.setTitle(follow ? "Follow page?" : "Unfollow page?")
        .setPositiveButton("Yes", (dialog, which) -> {

          binding.funItemBack.tvFabFollowFunPage.setEnabled(false);

          if (item.getUserId() != 0) {
            service.followUser(item.getUserId(), follow, followCallback);
          } else {
            service.followFunPage(item.getFunPageId(), follow, followCallback);
          }
        })
        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).create().show();
  }

  /**
   * Prefers the fun page when its id is non-zero, otherwise opens the user's items under their
   * full name, then finishes the hosting activity.
   */
  private void openPageOrProfile(MediaDetail item) {
    if (item.getFunPageId() != 0) {
      PageNavigator.Companion.openPageItems(getContext(), item.getFunPageId(), "f",
          item.getPageName());
    } else {
      PageNavigator.Companion.openUserPageItems(getContext(), item.getUserId(), "f", item.getFirstName() + " " + item.getLastName());
    }
    getActivity().finish();
  }

  /**
   * The back card starts hidden. The delete button appears only for page type "o". When
   * launchComments is set, the comments sheet opens each time the view is created, without
   * disabling either comment control.
   */
  private void onReady() {
    Log.i(TAG, "initialViewSetup()");

    if (missingItem) return;

    binding.funItemBack.rootLayout.setVisibility(View.GONE);

    binding.funItemBack.tvImageDescTitle.setText(funItem.getPageName());
    binding.funItemBack.tvImageDescFollowers.setText("Followers: " + CommonUtil.formatCount(funItem.getFollows()));

    binding.infoButton.setOnClickListener(b -> {
      // Tags are set before flipping because flipCards unboxes back.getTag() to int; 2 marks the
      // back card and 1 the front.
      binding.funItemBack.rootLayout.setTag(2);
      flipCards(binding.funCard, binding.funItemBack.rootLayout);
    });

    binding.funItemBack.ivSlideShowItemInfoBack.setOnClickListener(b -> {
      binding.funCard.setTag(1);
      flipCards(binding.funItemBack.rootLayout, binding.funCard);
    });

    if ("o".equals(pageType)) {
      binding.deleteButton.setVisibility(View.VISIBLE);
      binding.deleteButton.setOnClickListener(FunItemFragment.this);
    } else {
      binding.deleteButton.setVisibility(View.GONE);
    }

    binding.likeButton.setOnLikeListener(new com.like.OnLikeListener() {
      @Override public void liked(com.like.LikeButton likeButton) {
        onLikeToggled(true, likeButton);
      }

      @Override public void unLiked(com.like.LikeButton likeButton) {
        onLikeToggled(false, likeButton);
      }
    });

    binding.likesText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent innerSlideShowActivityIntent =
            new Intent(getActivity(), SelfieLikesListActivity.class);
        // These extras tell the likes list that the id refers to fun media; the id is sent as a
        // string.
        innerSlideShowActivityIntent.putExtra("IS_FROM_FUN", true);
        innerSlideShowActivityIntent.putExtra("funpagesmedia_id",
            String.valueOf(funItem.getFunPageMediaId()));

        startActivity(innerSlideShowActivityIntent);
      }
    });

    if (launchComments) {
      onCompleted();
    }

    binding.commentsButton.setOnClickListener(b -> {
      // The button stays disabled until onActivityResult re-enables it, so a second tap cannot
      // open another sheet.
      binding.commentsButton.setEnabled(false);
      onCompleted();
    });

    binding.commentLabel.setOnClickListener(b -> {
      binding.commentLabel.setEnabled(false);
      onCompleted();
    });

  }

  /**
   * Opens the comments sheet for this media with the FUN API type passed as its ordinal. Setting
   * this fragment as target with request code 1 lets the sheet report the new count through
   * onActivityResult.
   */
  private void onCompleted() {
    BottomSheetDialogFragment bottomSheetDialogFragment = CommentsFragment.newInstance(funItem.getFunPageMediaId(),
        CommentsApiProvider.CommentsApiType.FUN.ordinal());
    bottomSheetDialogFragment.setTargetFragment(this, 1);
    bottomSheetDialogFragment.show(getActivity().getSupportFragmentManager(),
        "CommentsSheet Dialog Fragment");
  }

  protected void onItemChanged(FunItem item) {

  }

  /**
   * Empty hook called before each flip and before the share sheet opens.
   */
  public void onBeforeFlip() {
  }

  /**
   * Same three-way rule as updateLikesText, but it writes even when the fragment is not visible.
   */
  private void updateSharesText(FunMediaLikeStatus mediaStatus) {
    switch (mediaStatus.getShareCount()) {
      case 0:
        binding.shareText.setText("");
        break;
      case 1:
        binding.shareText.setText(Html.fromHtml("<b>"
            + mediaStatus.formatShareCount(mediaStatus.getShareCount())
            + "</b> share"));
        break;

      default:
        binding.shareText.setText(Html.fromHtml("<b>"
            + mediaStatus.formatShareCount(mediaStatus.getShareCount())
            + "</b> shares"));
        break;
    }
  }

  public void onReset() {

  }

  /**
   * The request goes out first and the button stays disabled until sendMediaLike's callback
   * re-enables it. If counts have loaded, the local like count moves by one at once and is
   * redrawn, e.g. 9 becomes 10 on like; without mediaStatus only the request is sent.
   */
  private void onLikeToggled(final boolean like, final com.like.LikeButton likeButton) {
    sendMediaLike(like, likeButton);

    likeButton.setEnabled(false);

    if (mediaStatus == null) return;
    if (like) {
      mediaStatus.setLikeCount(mediaStatus.getLikeCount() + 1);
    } else {
      mediaStatus.setLikeCount(mediaStatus.getLikeCount() - 1);
    }
    updateLikesText(mediaStatus);
  }

  /**
   * Logs an analytics view only when the page name is non-null. The front turns to 90 degrees over
   * 350 ms; when that ends it is hidden, and the back is placed at -90 degrees and turns to 0 over
   * another 350 ms. Clearing the listener matters because a view's animator keeps its listener: a
   * view that was the front on an earlier flip would otherwise hide itself again at the end.
   */
  private void flipCards(final View front, final View back) {
    onBeforeFlip();
    if (funItem.getPageName() != null) {
      Answers.getInstance()
          .logContentView(new ContentViewEvent().putContentName("Fun Flip")
              .putContentType("Fun")
              .putContentId(funItem.getPageName())
              .putCustomAttribute("Page Id", funItem.getFunPageId())
              .putCustomAttribute("Page Name", funItem.getPageName())
              .putCustomAttribute("Page Category", funItem.getFuncategoryId()));
    }
    front.animate()
        .rotationY(90)
        .setDuration(350)
        .setInterpolator(new AccelerateDecelerateInterpolator())
        .setListener(new AnimatorListenerAdapter() {

          @Override public void onAnimationEnd(Animator animation) {
            front.setVisibility(View.GONE);
            back.setRotationY(-90);
            back.setVisibility(View.VISIBLE);
            back.animate().rotationY(0).setDuration(350).setListener(null);
          }
        });
    // Tag 2 means the back card is the one appearing.
    if (2 == (int) back.getTag()) {
      trackFlipView(binding.funItemBack.ivSlideShowItemInfoBack, "Click to see Fun Image.", "funFlipBack");
    } else {
      trackFlipView(binding.infoButton, "Click to see Fun page details.", "funFlip");
    }
  }

  private void trackFlipView(View front, String message, String tag) {
    getActivity();
  }

  /**
   * Handles the delete button and the two back-card buttons registered with this fragment; follow
   * and view-page taps do nothing until details have loaded.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_slide_show_item_delete:
        confirmDelete();
        break;

      case R.id.fab_follow_fun_page:
        if (pageDetails == null) return;
        showFollowDialog(pageDetails);
        break;

      case R.id.button_fun_view_page:
        if (pageDetails == null) return;
        openPageOrProfile(pageDetails);
        break;
    }
  }

  private void confirmDelete() {
    new AlertDialog.Builder(getContext()).setTitle(R.string.delete_post_question)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            deletePost();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Cancelling calls onStart directly, which re-runs onItemChanged and refreshMediaData.
            dialog.dismiss();
            onStart();
          }
        })
        .create()
        .show();
  }

  /**
   * Does nothing until details have loaded. A non-zero user id sends deletePagePostOwn, otherwise
   * deletePagePost; both paths toast and finish the activity on success after clearing
   * PageItemsFragment.returningFromSlideshow, and stop silently once the fragment is detached.
   */
  private void deletePost() {
    if (pageDetails == null) return;
    if (pageDetails.getUserId() != 0) {
      new FunPageApi().deletePagePostOwn(funItem.getFunPageMediaId(),
          new SimpleCallback() {
            @Override public void onSuccess(Object data) {
              onDeleteSuccess((String) data);
            }

            @Override public void onFailure(Object error) {
              onDeleteFailure((String) error);
            }

            private void onDeleteSuccess(String data) {
              if (getContext() == null) return;
              Toast.makeText(getContext(), R.string.post_deleted_successfully, Toast.LENGTH_SHORT)
                  .show();
              PageItemsFragment.returningFromSlideshow = false;
              getActivity().finish();
            }

            private void onDeleteFailure(String error) {
              if (getContext() == null) return;
              Toast.makeText(getContext(), R.string.could_not_delete_post, Toast.LENGTH_SHORT)
                  .show();
            }
          });
    } else {
      new FunPageApi().deletePagePost(funItem.getFunPageMediaId(),

          new SimpleCallback() {
            @Override public void onSuccess(Object data) {
              onDeleteSuccess((String) data);
            }

            @Override public void onFailure(Object error) {
              onDeleteFailure((String) error);
            }

            private void onDeleteSuccess(String data) {
              if (getContext() == null) return;
              Toast.makeText(getContext(), R.string.post_deleted_successfully, Toast.LENGTH_SHORT)
                  .show();
              PageItemsFragment.returningFromSlideshow = false;
              getActivity().finish();
            }

            private void onDeleteFailure(String error) {
              if (getContext() == null) return;
              Toast.makeText(getContext(), R.string.could_not_delete_post, Toast.LENGTH_SHORT)
                  .show();
            }
          });
    }
  }

  /**
   * Hides the error container, enables flipping and stores the details that the follow, view-page
   * and delete paths need.
   */
  @Override public void onSuccess(final MediaDetail item) {
    binding.emptyContainer.setVisibility(View.GONE);
    binding.infoButton.setEnabled(true);
    this.pageDetails = item;

    // share
    binding.shareButton.setOnClickListener(b -> {
      onBeforeFlip();
      FunShareBottomSheet dialogFragment = FunShareBottomSheet.newInstance(funItem);
      android.support.v4.app.FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
      // The share sheet also uses request code 1, so its result lands in onActivityResult and,
      // without a count extra, only re-enables the comment controls.
      dialogFragment.setTargetFragment(this, 1);
      dialogFragment.show(fragmentManager, null);
    });

    binding.downloadsText.setText(
        item.getDownloads() > 0 ? CommonUtil.getInstance().formatCountInt(item.getDownloads()) : "");
    binding.whatsappShareText.setText(item.getWhatsAppShares() > 0 ? CommonUtil.getInstance()
        .formatCountInt(item.getWhatsAppShares()) : "");

    // Shares and WhatsApp shares are summed, e.g. 3 and 2 display the formatted 5; a zero total
    // clears the text.
    binding.shareText.setText(
        (item.getShareCount() + item.getWhatsAppShares()) > 0 ? CommonUtil.getInstance()
            .formatCountLong(item.getShareCount() + item.getWhatsAppShares()) : "");

    // The front follow button is shown, labelled Follow, only when following is 0; otherwise it is
    // invisible.
    binding.followPageButton.setVisibility(
        pageDetails.getFollowing() != 0 ? View.INVISIBLE : View.VISIBLE);
    binding.followPageButton.setText(pageDetails.getFollowing() != 0 ? "Unfollow" : "Follow");
    binding.viewsText.setText(CommonUtil.getInstance().formatCountInt(pageDetails.getViewCount()));

    // A non-zero user id shows the user's name and profile picture and hides the description and
    // verified badge; otherwise the page's name, cover picture, description and verified flag are
    // shown.
    if (pageDetails.getUserId() != 0) {
      binding.userNameText.setText(pageDetails.getFirstName() + " " + pageDetails.getLastName());
      imageLoader.loadCircularImage(pageDetails.getUserProfilePicPath(), binding.profileImage);
      binding.funItemBack.tvImageDescTitle.setText(pageDetails.getFirstName() + " " + pageDetails.getLastName());
      binding.funItemBack.tvImageDescDesc.setVisibility(View.INVISIBLE);
      binding.funItemBack.ivVerified.setVisibility(View.INVISIBLE);
      binding.funItemBack.tvImageDescFollowers.setText("Followers: " + CommonUtil.formatCount(pageDetails.getFollows()));
      binding.funItemBack.tvFabFollowFunPage.setText(
          pageDetails.getFollowing() != 0 ? "unfollow page" : "Follow page");
      binding.funItemBack.buttonFunViewPage.setOnClickListener(FunItemFragment.this);
      binding.funItemBack.tvFabFollowFunPage.setOnClickListener(this);
      imageLoader.loadImageWithColorPlaceholder(pageDetails.getUserProfilePicPath(), binding.funItemBack.ivPageImageDesc);
    } else {
      binding.userNameText.setText(pageDetails.getPageName());
      imageLoader.loadCircularImage(pageDetails.getCoverPicPath(), binding.profileImage);
      binding.funItemBack.tvImageDescTitle.setText(pageDetails.getPageName());
      binding.funItemBack.tvImageDescDesc.setText(pageDetails.getPageDescription());
      binding.funItemBack.ivVerified.setVisibility(pageDetails.getVerified() ? View.VISIBLE : View.INVISIBLE);
      binding.funItemBack.tvImageDescFollowers.setText("Followers: " + CommonUtil.formatCount(pageDetails.getFollows()));
      binding.funItemBack.tvFabFollowFunPage.setText(
          pageDetails.getFollowing() != 0 ? "unfollow page" : "Follow page");
      binding.funItemBack.buttonFunViewPage.setOnClickListener(FunItemFragment.this);
      binding.funItemBack.tvFabFollowFunPage.setOnClickListener(this);
      imageLoader.loadImageWithColorPlaceholder(pageDetails.getCoverPicPath(), binding.funItemBack.ivPageImageDesc);
    }

    // Reads pageDetails at click time, so it picks up the follow state stored by followCallback;
    // unlike the dialog, it does not disable any button.
    binding.followPageButton.setOnClickListener(view -> {
      if (pageDetails.getUserId() != 0) {
        service.followUser(pageDetails.getUserId(), pageDetails.getFollowing() != 1,
            followCallback);
      } else {
        service.followFunPage(pageDetails.getFunPageId(), pageDetails.getFollowing() != 1,
            followCallback);
      }
    });
  }

  /**
   * Disabling the info button keeps the card from flipping to a back side that has no details.
   */
  @Override public void onFailure(String errorMessage) {
    binding.emptyContainer.setVisibility(View.VISIBLE);
    binding.alertMessage.setText(errorMessage);
    binding.infoButton.setEnabled(false);
  }

  /**
   * The argument tells whether the item is now followed. A follow updates both labels and adds one
   * to the local follower count; an unfollow finishes the hosting activity instead. When detached
   * it returns before re-enabling the back-card button.
   */
  private void onPlaybackChanged(boolean playback) {
    if (getContext() == null) return;
    Toast.makeText(getContext(), playback ? "Successfully followed" : "Successfully unfollowed",
        Toast.LENGTH_SHORT).show();

    binding.funItemBack.tvFabFollowFunPage.setEnabled(true);

    if (playback) {
      binding.funItemBack.tvFabFollowFunPage.setText("Unfollow page");
      binding.followPageButton.setText("Unfollow");
      pageDetails.setFollows(pageDetails.getFollows() + 1);
      binding.funItemBack.tvImageDescFollowers.setText("Followers: " + CommonUtil.formatCount(pageDetails.getFollows()));
    } else {
      getActivity().finish();
    }
  }

  /**
   * FunItemListener declares no methods, so the stored listener is never called here.
   */
  public void setListener(FunItemFragment.FunItemListener listener) {
    this.listener = listener;
  }

  /**
   * On success the new like state is recorded in mediaStatus if loaded; either outcome re-enables
   * the button passed in by onLikeToggled.
   */
  private void sendMediaLike(final boolean like, final com.like.LikeButton likeButton) {
    service.mediaLike(funItem.getFunPageMediaId(), like, new SimpleCallback() {
      @Override public void onSuccess(Object data) {
        onLikeSuccess((String) data);
      }

      @Override public void onFailure(Object error) {
        onLikeFailure((String) error);
      }

      private void onLikeSuccess(String data) {
        if (mediaStatus != null) {
          mediaStatus.setLiked(like);
        }

        likeButton.setEnabled(true);
      }

      private void onLikeFailure(String error) {
        likeButton.setEnabled(true);
      }
    });
  }
}

/*
 * Shows a fun page or user page as a grid: locally added bitmaps first, then an optional header
 * built from the first FunItem, then the media thumbnails. getItemViewType returns type 2 for
 * positions inside the bitmap list, 3 for position 0 when a header is wanted, and 1 otherwise.
 * onBindViewHolder maps media positions back into items by subtracting the bitmap count. The
 * header's follow button opens a confirm dialog whose answer calls FunPageApi; followCallback
 * writes the result into followState, sets followChanged so later binds keep it, and updates the
 * bound header. updateItems swaps the list, drops the bitmaps and clears followChanged when the
 * list is a new instance.
 */
package com.elvoria.messenger.fun;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class PageItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FunItem> items;
    private List<ImageItem> imageItems;
    private PageItemsAdapter.PageItemsListener listener;
    private com.elvoria.messenger.images.ImageLoader imageLoader;
    private boolean hasHeader;
    private RecyclerView.ViewHolder currentHolder;
    private PageItemsAdapter.HeaderHolder headerHolder;
    Context context;
    /**
     * Receives the server's answer to a follow or unfollow request started from showFollowDialog.
     * The boolean is the new following state, stored as 1 or 0 to match the numeric flag that the
     * header binds compare with 1.
     */
    private FunPageApi.FollowCallback followCallback = new FunPageApi.FollowCallback() {
        @Override
        public void onSuccess(boolean successfullyFollowed) {
            if (followState == null) {
                return;
            }
            followState.setFollowing(successfullyFollowed ? 1 : 0);
            // Marks the stored state as newer than the list data, so the next header bind keeps
            // this follow state and count instead of copying them back from items.get(0).
            followChanged = true;
            showFollowResult(successfullyFollowed);
        }

        @Override
        public void onFailure() {
            if (context != null) {
                Toast.makeText(context, R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Holds the header's follow data. Header binds fill it, keeping the follow state and count once
     * a follow result has arrived, and the follow dialog and the result handler both read it.
     */
    private MediaDetail followState = new MediaDetail();
    /**
     * True after a follow result has arrived for the current list; updateItems clears it only when
     * a different list instance is passed.
     */
    private boolean followChanged;
    /**
     * One shared listener serves the header button, so rebinding does not create a new one. It
     * reads followState at click time, so the dialog reflects the latest result.
     */
    private View.OnClickListener followClickListener = view -> {
        showFollowDialog(followState);
    };

    /**
     * This constructor does not set hasHeader, so it stays false and position 0 binds as a media
     * item. Each bitmap is wrapped with selected false, which keeps its progress bar visible.
     */
    public PageItemsAdapter(List<FunItem> items,
                            List<Bitmap> bitmaps,
                            PageItemsListener listener,
                            Activity activity) {
        this.items = items;
        this.imageItems = wrapBitmaps(bitmaps);
        this.listener = listener;
        this.imageLoader = new com.elvoria.messenger.images.ImageLoader(activity);
        this.context = activity;
    }

    public PageItemsAdapter(List<FunItem> items,
                            List<Bitmap> bitmaps,
                            PageItemsListener listener,
                            Activity activity,
                            boolean hasHeader) {
        this.items = items;
        this.imageItems = wrapBitmaps(bitmaps);
        this.listener = listener;
        this.imageLoader = new com.elvoria.messenger.images.ImageLoader(activity);
        this.hasHeader = hasHeader;
        this.context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a media thumbnail, type 3 the page header, and any other value (type 2 from
        // getItemViewType) an added bitmap. currentHolder holds only the most recently created
        // holder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_page_item, parent, false);
            currentHolder = new PageItemsAdapter.MediaHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_page_header, parent, false);
            currentHolder = new PageItemsAdapter.HeaderHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_added_image, parent, false);
            currentHolder = new PageItemsAdapter.AddedImageHolder(v);
        }
        return currentHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Bitmap rows index imageItems directly, since they occupy positions 0 up to
        // imageItems.size() minus one.
        if (holder.getItemViewType() == 2) {
            PageItemsAdapter.AddedImageHolder imageHolder = (PageItemsAdapter.AddedImageHolder) holder;
            imageHolder.image.setImageBitmap(imageItems.get(position).bitmap);
            imageHolder.progressBar.setVisibility(imageItems.get(position).selected ? View.GONE : View.VISIBLE);
        } else if (holder.getItemViewType() == 3) {
            // The holder is kept so showFollowResult can update the visible header text without a
            // rebind.
            headerHolder = (PageItemsAdapter.HeaderHolder) holder;
            // Both header kinds read items.get(0), and fun page detail is checked before user page
            // detail. If neither is present, the header views keep whatever they showed before.
            if (items.get(0).getFunPageDetail() != null) {
                String thumbnail = items.get(0).getFunPageDetail().getCoverpicpath();
                imageLoader.loadCircularImage(thumbnail, headerHolder.coverImage);
                // Identity and text fields are refreshed on every bind. Follow count and state are
                // copied only while no follow result is pending, so list data cannot overwrite a
                // newer result.
                followState.setFunPageId(items.get(0).getFunPageDetail().getFunPageID());
                followState.setPageName(items.get(0).getFunPageDetail().getPagename());
                followState.setCoverPicPath(items.get(0).getFunPageDetail().getCoverpicpath());
                followState.setPageDescription(items.get(0).getFunPageDetail().getPagedesc());
                if (!followChanged) {
                    followState.setFollows(items.get(0).getFunPageDetail().getFollows());
                    followState.setFollowing(items.get(0).getFunPageDetail().getFollowing());
                }
                headerHolder.followButton.setOnClickListener(followClickListener);

                headerHolder.description.setText(items.get(0).getFunPageDetail().getPagedesc());
                // Shows the raw count with a line break; after a follow result, showFollowResult
                // rewrites this text with the formatted count.
                headerHolder.followerCount.setText(followState.getFollows() + "\nfollowers");
                headerHolder.verifiedIcon.setVisibility(items.get(0).getFunPageDetail().getVerified() ? View.VISIBLE : View.INVISIBLE);
                headerHolder.pageName.setText(items.get(0).getFunPageDetail().getPagename());
                headerHolder.followButton.setText(followState.getFollowing() == 1 ? "Unfollow" : "Follow");
                headerHolder.shareButton.setOnClickListener(view -> {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.image_click));
                    listener.onShareClick();
                });

                headerHolder.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
            } else if (items.get(0).getFunUserPageDetail() != null) { // this is user page and not page
                String thumbnail = items.get(0).getFunUserPageDetail().getMProfilePicPath();
                imageLoader.loadCircularImage(thumbnail, headerHolder.coverImage);
                // A user header sets userId, which showFollowDialog uses to choose followUser
                // instead of followFunPage.
                followState.setUserId(items.get(0).getFunUserPageDetail().getMUserId());
                followState.setPageName(items.get(0).getFunUserPageDetail().getMUserName());
                followState.setFirstName(items.get(0).getFunUserPageDetail().getMFirstName());
                followState.setLastName(items.get(0).getFunUserPageDetail().getMLastName());
                followState.setCoverPicPath(items.get(0).getFunUserPageDetail().getMProfilePicPath());
                if (!followChanged) {
                    followState.setFollows(items.get(0).getFunUserPageDetail().getMCFollowing());
                    followState.setFollowing(items.get(0).getFunUserPageDetail().getMFollow());
                }
                headerHolder.followButton.setOnClickListener(followClickListener);

                headerHolder.pageName.setText(items.get(0).getFunUserPageDetail().getMUserName());
                headerHolder.followButton.setText(followState.getFollowing() == 1 ? "Unfollow" : "Follow");
                headerHolder.followerCount.setText(followState.getFollows() + "\nfollowers");
                headerHolder.shareButton.setOnClickListener(view -> {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.image_click));
                    listener.onShareClick();
                });

                headerHolder.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
            }
        } else if (holder.getItemViewType() == 1) {

            // Media rows come after the bitmaps, so the bitmap count is subtracted. With 2 bitmaps
            // and 5 items, position 2 binds items.get(0) and position 6 binds items.get(4).
            String thumbnail = items.get(position - imageItems.size()).getThumbnail();
            PageItemsAdapter.MediaHolder mediaHolder = (PageItemsAdapter.MediaHolder) holder;
            // Only media type "v" shows the video icon; any other value hides it.
            mediaHolder.videoIcon.setVisibility(items.get(position - imageItems.size()).getMediatype().equals("v") ? View.VISIBLE : View.INVISIBLE);

            // The duration line needs media data; without it the duration stays hidden, even for a
            // video.
            if (items.get(position - imageItems.size()).getMediadata() != null) {
                mediaHolder.durationText.setVisibility(items.get(position - imageItems.size()).getMediatype().equals("v") ? View.VISIBLE : View.INVISIBLE);
                mediaHolder.durationText.setText(items.get(position - imageItems.size()).getMediadata().getMediaDuration());
            } else {
                mediaHolder.durationText.setVisibility(View.INVISIBLE);
            }

            imageLoader.loadImageWithColorPlaceholder(thumbnail, mediaHolder.image);
            // The click reports the holder's current adapter position rather than the bound
            // position, so it stays correct after items shift.
            mediaHolder.rootView.setOnClickListener(v -> listener.onItemClick(mediaHolder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Bitmap rows are checked first, so with any added bitmap, position 0 is an image rather
        // than the header. Example: 1 bitmap with hasHeader true gives types 2, 1, 1 for positions
        // 0, 1, 2.
        if (position < imageItems.size()) {
            return 2;
        }

        if (hasHeader && position == 0) {
            return 3;
        }

        return 1;
    }

    @Override
    public int getItemCount() {
        // The header is not counted separately; it is items.get(0) shown at position 0.
        return items.size() + imageItems.size();
    }

    void updateItems(List<FunItem> items, boolean refresh) {
        // A new list brings fresh header data; pages appended to the same list keep the follow result.
        if (items != this.items) {
            followChanged = false;
        }
        this.items = items;
        // Clearing the bitmaps makes positions line up with items again, so position n binds
        // items.get(n).
        imageItems.clear();
        if (refresh) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list, so clearing imageItems later leaves the caller's bitmap list untouched.
     */
    private List<ImageItem> wrapBitmaps(List<Bitmap> bitmaps) {
        List<ImageItem> items = new ArrayList<>();
        for (Bitmap b : bitmaps) {
            items.add(new ImageItem(b, false));
        }
        return items;
    }

    interface PageItemsListener {
        void onItemClick(int position);

        void onShareClick();
    }

    /**
     * A selected value of false keeps the row's progress bar visible; true hides it.
     */
    private class ImageItem {
        Bitmap bitmap;
        boolean selected;

        ImageItem(Bitmap bitmap, boolean selected) {
            this.bitmap = bitmap;
            this.selected = selected;
        }
    }

    private class MediaHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView image;
        final ImageView videoIcon;
        final TextView durationText;

        MediaHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image = itemView.findViewById(R.id.iv_selfie_grid_image);
            videoIcon = itemView.findViewById(R.id.iv_video_icon);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    private class AddedImageHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView image;
        final ProgressBar progressBar;

        AddedImageHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            image = itemView.findViewById(R.id.iv_selfie_grid_image);
            progressBar = itemView.findViewById(R.id.pb_page_items);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final ImageView coverImage;
        final ImageView verifiedIcon;
        final TextView description;
        final TextView followerCount;
        final TextView pageName;
        final ImageButton shareButton;
        final FancyButton followButton;
        final ImageButton backButton;

        HeaderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            coverImage = itemView.findViewById(R.id.iv_fun_page_cover);
            verifiedIcon = itemView.findViewById(R.id.iv_verified);
            description = itemView.findViewById(R.id.tv_fun_page_des);
            followerCount = itemView.findViewById(R.id.tv_fun_page_follower_count);
            pageName = itemView.findViewById(R.id.tv_page_name);
            shareButton = itemView.findViewById(R.id.btn_share_fun_page);
            followButton = itemView.findViewById(R.id.bt_follow_page);
            backButton = itemView.findViewById(R.id.icBack);
        }


    }

    /**
     * Reads the follow flag once, before the dialog opens, so Yes always requests the opposite of
     * the state shown at click time. The request result comes back through followCallback.
     */
    private void showFollowDialog(MediaDetail mediaDetail) {
        // Clears PageMediaFragment's static flag before the dialog opens.
        PageMediaFragment.isReturningFromSlideShow = false;
        boolean isFollowing = mediaDetail.getFollowing() == 1;
        String title = isFollowing ? "Unfollow page?" : "Follow page?";
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton("Yes", (dialog, i) -> {
                    // a non-zero user id means this header belongs to a user, not a fun page
                    if (mediaDetail.getUserId() != 0) {
                        new FunPageApi().followUser(mediaDetail.getUserId(), !isFollowing, followCallback);
                    } else {
                        new FunPageApi().followFunPage(mediaDetail.getFunPageId(), !isFollowing, followCallback);
                    }
                })
                .setNegativeButton("Cancel", (dialog, i) -> {
                    dialog.dismiss();
                });

        builder.create().show();
    }

    /**
     * Changes the local count by one in the direction of the result without re-reading the server.
     * With 10 followers, a follow shows 11, and a later unfollow shows 10 again.
     */
    private void showFollowResult(boolean success) {
        if (context == null) {
            return;
        }
        String message = success ? "Successfully followed" : "Successfully unfollowed";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        if (success) {
            followState.setFollows(followState.getFollows() + 1);
        } else {
            followState.setFollows(followState.getFollows() - 1);
        }

        // headerHolder is null until a header has been bound; in that case only followState
        // changes, and the next bind shows it.
        if (headerHolder != null) {
            headerHolder.followerCount.setText(CommonUtil.formatCount(followState.getFollows()) + " followers");
            headerHolder.followButton.setText(success ? "Unfollow" : "Follow");
        }
    }

}

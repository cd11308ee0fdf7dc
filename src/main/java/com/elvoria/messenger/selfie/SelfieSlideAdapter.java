/*
 * Binds a list of selfie items to full-screen ViewPager pages. Each page shows the image, the
 * owner's name and avatar, like, comment and view counts, and a delete button on the signed-in
 * user's own selfies. instantiateItem inflates a page, stores its views in a SlideViewHolder and
 * wires its listeners. A like tap changes the item's count at once; sendLike then calls the server
 * and either stores the liked flag or rolls the count back. Because getItemPosition answers
 * POSITION_NONE, every setItems or setRecordId call rebuilds all live pages from the current list.
 */
package com.elvoria.messenger.selfie;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.transition.Fade;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.Placeholder;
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

import java.util.List;

class SelfieSlideAdapter extends PagerAdapter {

    /**
     * Set through setDeleteListener; while it is null, delete taps do nothing.
     */
    private OnDeleteListener deleteListener;

    /**
     * The callback carries no position or item, so the host has to work out which selfie is
     * showing.
     */
    interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Held by reference, so later changes the caller makes to the same list appear after the next
     * notifyDataSetChanged.
     */
    private List<SelfieItem> items;
    private ImageLoader imageLoader;
    private SelfieApiClient api = new SelfieApiClient();
    private boolean firstBind = true;
    private String source;
    /**
     * Host fragment: it supplies the activity for intents and the fragment manager, and it is the
     * target of the comments sheet.
     */
    private Fragment fragment;
    private Placeholder helper;

    SelfieSlideAdapter(Fragment context, List<SelfieItem> items, String source) {
        this.fragment = context;
        this.items = items;
        this.source = source;
        imageLoader = new ImageLoader(context.getActivity());
        helper = new Placeholder();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final SelfieItem selfieItem = items.get(position);

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // Inflated with attachToRoot false, so the addView below is the single place the page
        // joins the container.
        View view = inflater.inflate(R.layout.selfie_slide_show_vp_item, container, false);
        final SlideViewHolder holder = new SlideViewHolder(view, position);
        // For a null entry, the bare inflated view is returned as the page key without being bound
        // or added to the container.
        if (selfieItem == null) {
            return view;
        }

        imageLoader.loadImageWithBackground(selfieItem.getSelfiePath(), holder.image, selfieItem.getThumbnail());
        container.addView(view);
        holder.name.setText(selfieItem.getFirstName() + " " + selfieItem.getLastName());
        holder.likeButton.setLiked(selfieItem.isLiked());
        // The item is stored on the button's tag, and sendLike reads it back from the button that
        // was tapped.
        holder.likeButton.setTag(R.id.tag_selfie_slide_show_item, selfieItem);

        // tapping the image toggles the overlay views with a fade
        holder.image.setOnClickListener(new View.OnClickListener() {
            // Toggle state for this page, starting false, so the first tap sets the three overlay
            // views to VISIBLE and the next tap sets them to GONE.
            boolean isVisible;

            @Override
            public void onClick(View view) {
                Transition fade = new Fade();
                fade.setDuration(200L);
                // Must run before the visibility changes so the transition captures the start
                // state and fades the change over 200 ms.
                TransitionManager.beginDelayedTransition(holder.root, fade);
                isVisible = !isVisible;
                holder.slideLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                holder.gradientView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                holder.gradientTop.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });

        if (firstBind) {
            firstBind = false;
        }
        holder.deleteButton.setOnClickListener((v) -> {
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
        // Likes are applied optimistically: the button is disabled, the count moves by one and is
        // redrawn, and sendLike re-enables the button once the server answers. With 4 likes, a tap
        // shows 5; if the request fails, the count returns to 4 and the button is unliked.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                likeButton.setEnabled(false);
                selfieItem.setLikes(selfieItem.getLikes() + 1);
                sendLike((SelfieItem) likeButton.getTag(R.id.tag_selfie_slide_show_item), true, likeButton, holder);
                updateLikeCount(selfieItem, holder);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setEnabled(false);
                selfieItem.setLikes(selfieItem.getLikes() - 1);
                sendLike((SelfieItem) likeButton.getTag(R.id.tag_selfie_slide_show_item), false, likeButton, holder);
                updateLikeCount(selfieItem, holder);
            }
        });

        // The comment count is looked up by record id, which setRecordId can change before the
        // page is rebuilt.
        holder.commentCount.setText(ShoutoutManager.getInstance().formatCount(selfieItem.getRecordId()));
        holder.commentCount.setOnClickListener(v -> showComments(selfieItem));
        holder.commentLabel.setOnClickListener(v -> showComments(selfieItem));

        // Delete is offered only when the selfie's mobile number equals the signed-in user's
        // number.
        if (UserSession.getMobileNumber().equals(selfieItem.getMobileNo())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Name taps open a profile only when source is "own". The own or friend profile type
        // follows the same mobile-number match used for the delete button.
        if ("own".equals(source)) {
            holder.name.setOnClickListener(v -> {
                String mobileNumber = selfieItem.getMobileNo();
                if (UserSession.getMobileNumber().equals(mobileNumber))
                    ProfileLauncher.start(v.getContext(), ProfileLauncher.TYPE_OWN, mobileNumber);
                else
                    ProfileLauncher.start(v.getContext(), ProfileLauncher.TYPE_FRIEND, mobileNumber);
            });
        }
        updateLikeCount(selfieItem, holder);
        updateViewsCount(selfieItem,holder);
        System.out.println(selfieItem.getProfilePicPath());
        imageLoader.loadCircularImage(selfieItem.getProfilePicPath(), holder.profileImage);
        return view;
    }

    /**
     * The selfie id string is parsed with Long.valueOf, so a non-numeric id throws
     * NumberFormatException. The host fragment is the target with request code 1, so the sheet's
     * result goes back to the host.
     */
    private void showComments(SelfieItem selfieItem) {
        BottomSheetDialogFragment fragment = CommentsFragment.newInstance(Long.valueOf(selfieItem.getSelfieId()).longValue(),
                CommentsApiProvider.CommentsApiType.SELFIE.ordinal());
        fragment.setTargetFragment(this.fragment, 1);
        fragment.show(this.fragment.getActivity().getSupportFragmentManager(), "CommentsSheet Dialog Fragment");
    }

    /**
     * A positive count is shown and made clickable to open the likes list. Zero or less hides the
     * view.
     */
    private void updateLikeCount(SelfieItem selfieItem, SlideViewHolder viewHolder) {
        if (selfieItem.getLikes() > 0) {
            viewHolder.likeCount.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setText("" + selfieItem.formatCount(selfieItem.getLikes()));
            viewHolder.likeCount.setOnClickListener(v -> openLikesList(selfieItem.getSelfieId()));
        } else {
            viewHolder.likeCount.setVisibility(View.GONE);
        }
    }

    /**
     * The views count and its icon are shown together when views are above zero and hidden
     * together otherwise.
     */
    private void updateViewsCount(SelfieItem selfieItem, SlideViewHolder viewHolder) {
        if (selfieItem.getViews() > 0) {
            viewHolder.viewsCount.setVisibility(View.VISIBLE);
            viewHolder.viewsIcon.setVisibility(View.VISIBLE);
            viewHolder.viewsCount.setText("" + selfieItem.formatCount(selfieItem.getViews()));
        } else {
            viewHolder.viewsCount.setVisibility(View.GONE);
            viewHolder.viewsIcon.setVisibility(View.GONE);
        }
    }

    private void openLikesList(String selfieId) {
        Intent intent = new Intent(fragment.getActivity(), SelfieLikesListActivity.class);
        intent.putExtra("selfie_id", selfieId);
        fragment.getActivity().startActivity(intent);
    }

    /**
     * The cast result is not used; the captured like flag alone decides how each outcome is
     * handled. Both outcomes enable the button again.
     */
    private void sendLike(SelfieItem selfieItem, boolean like, LikeButton likeButton, final SlideViewHolder viewHolder) {
        api.likeSelfie(selfieItem.getSelfieId(), like, new SimpleCallback() {
            @Override
            public void onFailure(Object o) {
                onLikeFailed((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                onLikeSucceeded((String) o);
            }

            public void onLikeSucceeded(String selfieId) {
                // The liked flag changes only after the server accepts, so a page rebuilt while
                // the request is pending still shows the previous state.
                selfieItem.setLiked(like);
                likeButton.setEnabled(true);
            }

            public void onLikeFailed(String selfieId) {
                // roll back the optimistic like count change
                if (like) {
                    selfieItem.setLikes(selfieItem.getLikes() - 1);
                    likeButton.setLiked(false);
                } else {
                    selfieItem.setLikes(selfieItem.getLikes() + 1);
                    likeButton.setLiked(true);
                }
                updateLikeCount(selfieItem, viewHolder);
                likeButton.setEnabled(true);
            }
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself as the key, so the key is removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Replaces the list reference and, through POSITION_NONE, rebuilds every live page.
     */
    public void setItems(List<SelfieItem> selfieItems) {
        this.items = selfieItems;
        Log.e("cout------", this.items.size() + "");
        notifyDataSetChanged();
    }

    /**
     * The position must index the current list. The new record id reaches the comment count text
     * when the pages are rebuilt.
     */
    public void setRecordId(int position, long recordId) {
        items.get(position).setRecordId(recordId);
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes the ViewPager destroy and re-create all pages on
        // each notifyDataSetChanged, so they rebind to the new data.
        return PagerAdapter.POSITION_NONE;
    }

    private class SlideViewHolder {
        ViewGroup root;
        ImageView image;
        TextView name;
        LikeButton likeButton;
        TextView likeCount;
        ImageButton deleteButton;
        View gradientView;
        View gradientTop;
        View slideLayout;
        int position;
        TextView commentLabel;
        TextView commentCount;
        TextView viewsCount;
        ImageView viewsIcon;
        ImageView profileImage;

        public SlideViewHolder(View view, int pos) {
            // The layout root must be a ViewGroup, because it is cast here and also serves as the
            // scene root for the fade transition.
            root = (ViewGroup) view;
            image = (ImageView) view.findViewById(R.id.iv_selfie_slide_show_item);
            name = (TextView) view.findViewById(R.id.tv_selfie_slide_show_name);
            likeButton = (LikeButton) view.findViewById(R.id.switch_selfie_slide_show);
            likeCount = (TextView) view.findViewById(R.id.tv_like_count);
            deleteButton = (ImageButton) view.findViewById(R.id.iv_slide_show_item_delete);
            gradientTop = view.findViewById(R.id.gradient_top);
            gradientView = view.findViewById(R.id.view_gradient);
            slideLayout = view.findViewById(R.id.cl_selfie_slide);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            commentLabel = (TextView) view.findViewById(R.id.tv_comment_label);
            viewsCount = (TextView) view.findViewById(R.id.tv_views);
            viewsIcon = (ImageView) view.findViewById(R.id.im_views);
            profileImage = (ImageView) view.findViewById(R.id.iv_profile_pic);

            position = pos;
        }
    }

}

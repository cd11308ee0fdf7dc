/*
 * RecyclerView adapter for a list of user profiles, each row showing an avatar, a name and a
 * friend badge. updateItems replaces the whole list and hides the caller's progress bar, and every
 * bind asks the FriendChecker passed to the constructor whether the row's mobile number belongs to
 * a friend.
 */
package com.elvoria.messenger.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public class LikeListAdapter extends RecyclerView.Adapter {
    private List<ProfileUiModel> profiles = new ArrayList<>();
    /**
     * Consulted on every bind, so it must be non-null; a null listener makes the first bind throw.
     */
    private FriendChecker listener;

    public interface FriendChecker {
        /**
         * Receives the profile's primitive mobile number autoboxed to Long.
         */
        boolean isFriend(Long mobileNo);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place this adapter creates holders.
        bindHolder((LikeListViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LikeListAdapter(FriendChecker listener) {
        this.listener = listener;
    }

    public class LikeListViewHolder extends RecyclerView.ViewHolder {

        private TextView userNameView;
        private ImageView profileImage;
        private Context context;
        private FancyButton friendButton;

        public LikeListViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.img_profile_pic);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            context = itemView.getContext();
            friendButton = itemView.findViewById(R.id.tv_friend);
        }

        public void bind(ProfileUiModel profileUiModel) {
            // A new ImageLoader is created for each bind from the row's context.
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.loadCircularImage(profileUiModel.getProfilePic(), profileImage);
            userNameView.setText(profileUiModel.getUserName());
            if (listener.isFriend(profileUiModel.getMobileNo())) {
                friendButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift between friends and others.
                friendButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public LikeListViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.like_list_holder, null);
        return new LikeListViewHolder(view);
    }

    public void bindHolder(LikeListViewHolder holder, int position) {
        holder.bind(profiles.get(position));
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Copies the given items into the existing list, so later changes to the caller's list do not
     * reach the adapter; an empty list clears all rows, and both arguments must be non-null.
     */
    public void updateItems(List<ProfileUiModel> profileUiModels, ProgressBar progressBar) {
        progressBar.setVisibility(View.INVISIBLE);
        profiles.clear();
        for (ProfileUiModel profileUiModel : profileUiModels) {
            profiles.add(profileUiModel);
        }
        notifyDataSetChanged();
    }
}

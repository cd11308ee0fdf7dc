/*
 * Lists the users who liked an item, one row each with full name and circular avatar. Tapping a
 * row reads that like's mobile number and opens the profile screen. It opens the own-profile type
 * when the number matches the session user's number, and the friend type otherwise.
 */
package com.elvoria.messenger.selfie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.profile.ProfileLauncher;

import java.util.List;

class SelfieLikesAdapter extends RecyclerView.Adapter {

    private List<SelfieLike> likes;
    private ImageLoader imageLoader;

    /**
     * The list is used as given, not copied, so changes to it show up only after the RecyclerView
     * is notified.
     */
    SelfieLikesAdapter(ImageLoader imageLoader, List<SelfieLike> likes) {
        this.likes = likes;
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_row_selfie_likes, parent, false);

        return new LikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LikeViewHolder viewHolder = (LikeViewHolder) holder;

        SelfieLike like = likes.get(position);
        // First and last name are joined with one space.
        viewHolder.nameText.setText(like.getFirstName() + " " + like.getLastName());
        imageLoader.loadCircularImage(like.getProfilePicPath(), viewHolder.avatar);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so a
                // recycled row opens the right person.
                openProfile(v.getContext(), viewHolder.getAdapterPosition());
            }
        });
    }

    private void openProfile(Context context, int position) {
        String mobileNo = likes.get(position).getMobileNo();
        String myMobileNo = UserSession.getMobileNumber();
        // An exact string match with the session number picks the own-profile screen; any other
        // number opens it as a friend's profile.
        if (myMobileNo.equals(mobileNo)) {
            ProfileLauncher.start(context, ProfileLauncher.TYPE_OWN, mobileNo);
        } else {
            ProfileLauncher.start(context, ProfileLauncher.TYPE_FRIEND, mobileNo);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return likes.size();
    }

    private class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView avatar;

        LikeViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_chat_contact_grid);
            avatar = (ImageView) itemView.findViewById(R.id.iv_chat_contact_grid);
        }
    }
}

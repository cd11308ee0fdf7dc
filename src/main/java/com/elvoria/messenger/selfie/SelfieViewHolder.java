/*
 * Caches the views of one selfie grid cell, looked up once by id in the constructor, so binding a
 * recycled cell needs no further lookups.
 */
package com.elvoria.messenger.selfie;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;

class SelfieViewHolder extends RecyclerView.ViewHolder {

    ImageView gridImage;
    final ImageView viewsIcon;
    final TextView userName, viewsCount;

    public SelfieViewHolder(View itemView) {
        super(itemView);
        gridImage = itemView.findViewById(R.id.iv_selfie_grid_image);
        viewsIcon = itemView.findViewById(R.id.im_views);
        userName = itemView.findViewById(R.id.tv_user_name);
        viewsCount = itemView.findViewById(R.id.tv_views);
    }
}

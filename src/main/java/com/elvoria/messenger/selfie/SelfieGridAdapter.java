/*
 * Adapter for a selfie grid with two row kinds. Added-image rows (view type 2) come first, then
 * server selfies (view type 1). getItemViewType, onBindViewHolder and getItemCount all use the
 * same split: positions below gridImages.size() map to gridImages, and later positions map to
 * selfies, shifted by that size. Tapping a selfie reports its adapter position and the account
 * type to the SelfieClickListener given at construction.
 */
package com.elvoria.messenger.selfie;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelfieGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = SelfieGridAdapter.class.getCanonicalName();

    private ArrayList<SelfieItem> selfies;
    /**
     * These entries take the first adapter positions and are counted in getItemCount.
     */
    private List<GridImageItem> gridImages = new ArrayList<>();
    private String accountType;

    private SelfieClickListener clickListener;
    private ImageLoader imageLoader;

    /**
     * Creates a grid adapter over the given selfie items.
     */
    public SelfieGridAdapter(ImageLoader imageLoader, List<SelfieItem> items, String accountType,
                             SelfieClickListener clickListener) {

        // The cast means callers must pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.selfies = (ArrayList<SelfieItem>) items;
        this.accountType = accountType;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
    }

    /**
     * Updates the data source.
     *
     * @param items New selfie items.
     */
    public void replaceItems(List<SelfieItem> items) {
        // The same ArrayList rule applies here. Nothing here notifies the RecyclerView, so the
        // caller must trigger a refresh after replacing items.
        selfies = (ArrayList<SelfieItem>) items;
        gridImages.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType 1 inflates a selfie cell; any other type inflates an added-image cell.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.grid_item_selfie, parent, false);

            return new SelfieViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.grid_item_selfie_added_image, parent, false);

            return new AddedImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Type 2 rows index gridImages directly, because they hold the lowest positions.
        if (holder.getItemViewType() == 2) {

            AddedImageViewHolder viewHolder = (AddedImageViewHolder) holder;
            Glide.with(viewHolder.image.getContext())
                    .load(gridImages.get(position).imageUri)
                    .into(viewHolder.image);

            // The progress bar stays visible until the item is marked uploaded.
            viewHolder.progressBar.setVisibility(gridImages.get(position).isUploaded ? View.GONE : View.VISIBLE);
        } else {
            final SelfieViewHolder viewHolder = (SelfieViewHolder) holder;
            // Subtracts the added-image count to get the selfie index. With 2 added images,
            // adapter position 5 shows selfies.get(3).
            final SelfieItem selfieItem = selfies.get(position - gridImages.size());
            imageLoader.loadImageWithColorPlaceholder(selfieItem.getSelfiePath(), viewHolder.gridImage);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it stays correct after moves. It is
                    // an adapter position, which includes any added-image offset. The view's
                    // context must be an Activity, or the cast fails.
                    onItemClicked((Activity) v.getContext(), viewHolder.getAdapterPosition());
                }
            });

            viewHolder.userName.setText(selfieItem.getFirstName() + " " + selfieItem.getLastName());
            bindLikeCount(selfieItem, viewHolder);

        }
    }

    /**
     * Hides both the count and its icon when there are no likes, instead of showing 0.
     */
    private void bindLikeCount(SelfieItem selfieItem, SelfieViewHolder vh) {
        if (selfieItem.getLikes() > 0) {
            vh.viewsCount.setVisibility(View.VISIBLE);
            vh.viewsIcon.setVisibility(View.VISIBLE);
            // Appending an empty string turns the formatted count into text for setText.
            vh.viewsCount.setText(selfieItem.formatCount(selfieItem.getLikes()) + "");
        } else {
            vh.viewsCount.setVisibility(View.GONE);
            vh.viewsIcon.setVisibility(View.GONE);
        }
    }

    private void onItemClicked(Activity activity, int position) {
        if (clickListener != null) {
            clickListener.onSelfieClicked(position, accountType);
        }
    }

    @Override
    public int getItemCount() {
        return selfies.size() + gridImages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position below the added-image count is type 2, and all later positions are type
        // 1.
        if (position < gridImages.size()) {
            return 2;
        }

        return 1;
    }

    private class AddedImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progressBar;
        final TextView nameText;
        final TextView viewsText;
        final View itemView;

        AddedImageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_selfie_grid_image);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_page_items);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views);
        }
    }

    /**
     * One locally added image; isUploaded false keeps the row's progress bar visible.
     */
    private class GridImageItem {
        boolean isUploaded;
        Uri imageUri;
    }

    /**
     * Receives the adapter position of the tapped selfie and the adapter's account type.
     */
    public interface SelfieClickListener {
        void onSelfieClicked(int position, String type);
    }
}

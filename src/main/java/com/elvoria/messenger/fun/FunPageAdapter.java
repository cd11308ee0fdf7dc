/*
 * Binds a list of FunPageBrief items into RecyclerView rows whose layout is fixed by the
 * FunPageViewType given to the constructor rather than by position. Each bound row stores the page
 * id and name as view tags on its follow button and thumbnail. Both kinds of click go through one
 * shared pair of listeners to the FunPageClickListener set with setClickListener, so the receiver
 * reads the page from the clicked view's tags. setPages swaps the whole list and redraws every
 * row.
 */
package com.elvoria.messenger.fun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageLoader;

import java.util.List;

/**
 * Adapter for displaying fun pages in a recycler view.
 */
class FunPageAdapter extends RecyclerView.Adapter<FunPageAdapter.FunPageViewHolder> {

    /**
     * The viewtype of the pages.
     */
    public enum FunPageViewType {
        VIEW_TYPE_LINEAR,
        VIEW_TYPE_GRID
    }

    /**
     * Receives the clicked view itself; page id, name and type are read from its tags.
     */
    interface FunPageClickListener {
        void onFollowClickEvent(View followButton);

        void onItemClickEvent(View funPageView);
    }

    /**
     * The viewholder for the recyclerview
     */
    class FunPageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView verifiedBadge;
        ImageButton followButton;
        TextView titleText;
        TextView descText;

        public FunPageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_fun_home_item);
            verifiedBadge = (ImageView) itemView.findViewById(R.id.iv_verified);
            followButton = (ImageButton) itemView.findViewById(R.id.ib_fun_home_follow);
            titleText = (TextView) itemView.findViewById(R.id.tv_fun_home_title);
            descText = (TextView) itemView.findViewById(R.id.tv_fun_home_desc);

        }

        void bind(FunPageBrief funPage) {

            imageLoader.loadImageWithColorPlaceholder(funPage.getCoverPicPath(), thumbnail);
            // INVISIBLE rather than GONE keeps the badge's space, so titles line up whether or not
            // a page is verified.
            verifiedBadge.setVisibility(funPage.isVerified() ? View.VISIBLE : View.INVISIBLE);
            titleText.setText(funPage.getPageName());
            // Example: a page with 120 follows shows "120 followers".
            descText.setText(funPage.getFollows() + " followers");
            followButton.setTag(R.id.tag_page_id, funPage.getFunPageId());
            followButton.setTag(R.id.tag_manage_page_item_page_name, funPage.getPageName());
            followButton.setOnClickListener(followClickListener);
            thumbnail.setTag(R.id.tag_manage_page_item_page_id, funPage.getFunPageId());
            // Thumbnails are tagged with page type "u" for every page.
            thumbnail.setTag(R.id.tag_manage_page_item_page_type, "u");
            thumbnail.setTag(R.id.tag_manage_page_item_page_name, funPage.getPageName());
            thumbnail.setOnClickListener(itemClickListener);

        }
    }

    private ImageLoader imageLoader;
    /**
     * Chosen once at construction and used for every row.
     */
    private FunPageViewType viewType;
    private FunPageClickListener clickListener;

    List<FunPageBrief> pages;

    /**
     * These lambdas read clickListener when a click happens, so setClickListener may come after
     * binding but must come before the first click.
     */
    private View.OnClickListener followClickListener = view -> clickListener.onFollowClickEvent(view);

    private View.OnClickListener itemClickListener = view -> clickListener.onItemClickEvent(view);

    /**
     * Constructor
     *
     * @param appContext The context used for loading images
     * @param pages      The pages which are held by the adapter
     */
    public FunPageAdapter(Context appContext, List<FunPageBrief> pages, FunPageViewType viewType) {
        this.pages = pages;
        this.imageLoader = new ImageLoader(appContext);
        this.viewType = viewType;
    }

    @Override
    public FunPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FunPageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // The viewType argument is ignored; VIEW_TYPE_GRID uses item_fun_home_view_all, and the
        // linear and default cases use item_fun_home.
        switch (this.viewType) {
            case VIEW_TYPE_LINEAR:
                return new FunPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun_home, parent, false));
            case VIEW_TYPE_GRID:
                return new FunPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun_home_view_all, parent, false));
            default:
                return new FunPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fun_home, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(FunPageViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(FunPageViewHolder holder, int position) {
        holder.bind(pages.get(position));
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public void setPages(List<FunPageBrief> pages) {
        // The adapter keeps the passed list itself, so later changes to it show only after another
        // notify.
        this.pages = pages;
        notifyDataSetChanged();
    }

    public void setClickListener(FunPageClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

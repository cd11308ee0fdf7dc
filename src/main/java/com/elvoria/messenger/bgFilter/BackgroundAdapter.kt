/*
 * Shows a RecyclerView list of BackgroundItem entries, each drawn as an image, a colour swatch or
 * a load-more tile. getItemViewType maps each item's ItemType to an int view type, and
 * createItemViewHolder inflates a layout for that int. BackgroundViewHolder.bind then fills the
 * view according to the item's type and sends taps to the listener passed to the constructor.
 */
package com.elvoria.messenger.bgFilter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.R
import com.elvoria.messenger.images.ImageCache

/**
 * Adapter that controls the layout of Backgrounds list items.
 */
class BackgroundAdapter(private var mBackgrounds: List<BackgroundItem>,
                        private val listener: OnItemClickListener)
                        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the BackgroundItem whose view was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(item: BackgroundItem)
    }

    // view type ids returned by getItemViewType
    private val typeImage = 1
    private val typeColor = 2
    private val typeLoadMore = 3

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createItemViewHolder returns a BackgroundViewHolder in every
        // branch.
        bindViewHolder((holder as BackgroundViewHolder), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        // Only typeColor gets the colour layout. Image, load-more and unknown types all inflate
        // the image layout, because bind uses the same ImageView id for images and load-more
        // tiles.
        return when (viewType) {
            typeImage -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_backgrounds_list, parent, false)
                BackgroundViewHolder(view)
            }
            typeColor -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_color_backgrounds_list, parent, false)
                BackgroundViewHolder(view)
            }
            typeLoadMore -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_backgrounds_list, parent, false)
                BackgroundViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_backgrounds_list, parent, false)
                BackgroundViewHolder(view)
            }
        }
    }

    fun bindViewHolder(holder: BackgroundViewHolder, position: Int) {
        holder.bind(mBackgrounds[position], listener)
    }

    override fun getItemCount() = mBackgrounds.size

    /**
     * This when is an expression over ItemType, so it must cover every constant. A new constant
     * needs a view type here before the code compiles.
     */
    override fun getItemViewType(position: Int): Int = when (mBackgrounds[position].type) {
        ItemType.IMAGE -> typeImage
        ItemType.COLOR -> typeColor
        ItemType.LOAD_MORE -> typeLoadMore
    }

    class BackgroundViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * mResId means something different for each type: a drawable loaded through ImageCache for
         * IMAGE, a colour resource for COLOR, and an image resource set directly for LOAD_MORE.
         */
        fun bind(item: BackgroundItem, listener: OnItemClickListener) {
            when (item.type) {
                ItemType.IMAGE -> {
                    ImageCache.getInstance().loadResourceImage(item.mResId,
                                itemView.findViewById<ImageView>(AppResources.ViewIds.iv_backgrounds_item))
                    // The click listener is set again on every bind, so a recycled view reports
                    // the item it now shows.
                    itemView.findViewById<ImageView>(AppResources.ViewIds.iv_backgrounds_item)
                            .setOnClickListener { listener.onItemClick(item) }
                }
                ItemType.COLOR -> {
                    // ContextCompat.getColor turns the colour resource id into a colour int before
                    // it is applied to the card.
                    itemView.findViewById<CardView>(AppResources.ViewIds.cv_background_color)
                            .setCardBackgroundColor(ContextCompat
                                    .getColor(itemView.context, item.mResId))
                    itemView.findViewById<CardView>(AppResources.ViewIds.cv_background_color)
                            .setOnClickListener { listener.onItemClick(item) }
                }
                ItemType.LOAD_MORE -> {
                    // Load-more tiles bypass ImageCache and set the resource straight on the image
                    // view.
                    itemView.findViewById<ImageView>(AppResources.ViewIds.iv_backgrounds_item).setImageResource(item.mResId)
                    itemView.findViewById<ImageView>(AppResources.ViewIds.iv_backgrounds_item)
                            .setOnClickListener { listener.onItemClick(item) }
                }
            }
        }
    }
}

/*
 * Shows stickers in a RecyclerView, one image per item, and reports which one the user taps. The
 * adapter owns the current list and a single ImageLoader that it hands to every holder on bind.
 * Binding starts loading the sticker picture into the row's image view and attaches a click
 * listener. A tap loads the full bitmap through the same loader and, on success, passes it with
 * the sticker's id to the listener the adapter was built with. clearStickers and replaceStickers
 * swap the whole list and refresh every row.
 */
package com.elvoria.messenger.sticker

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.R
import com.elvoria.messenger.images.ImageLoader
import com.elvoria.messenger.network.CommonStickerDetails
import com.elvoria.messenger.network.SimpleCallback

class StickerAdapter(
        private val context: Context,
        private var stickerDetails: List<CommonStickerDetails>,
        private val listener: OnStickerSelectedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val imageLoader: ImageLoader = ImageLoader(context)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates StickerViewHolder instances.
        bindViewHolder(holder as StickerViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent,viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val view = inflater.inflate(R.layout.photo_edit_stickers_list, parent, false)
        return StickerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return stickerDetails.size
    }

    fun bindViewHolder(holder: StickerViewHolder, position: Int) {
        holder.bind(stickerDetails[position], imageLoader, listener)
    }

    fun clearStickers() {
        stickerDetails = emptyList()
        // Without this call RecyclerView would keep showing rows bound to the old list; no finer
        // change data is kept, so every row is redrawn.
        notifyDataSetChanged()
    }

    fun replaceStickers(stickerDetails: List<CommonStickerDetails>) {
        this.stickerDetails = stickerDetails
        notifyDataSetChanged()
    }

    interface OnStickerSelectedListener {
        fun onStickerSelected(sticker: Bitmap, stickerId: Int)
    }

    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(details: CommonStickerDetails, imageLoader: ImageLoader, listener: OnStickerSelectedListener) {
            val stickerIv = itemView.findViewById<ImageView>(AppResources.ViewIds.fragment_photo_edit_image_iv)
            stickerIv.isEnabled = false
            val stickerpath = details.stickerpath
            imageLoader.loadImageAndEnable(stickerpath, itemView.findViewById(AppResources.ViewIds.fragment_photo_edit_image_iv), R.drawable.ic_sticker_placeholder)
            // Each bind sets a new listener, replacing the one from an earlier bind, so a recycled
            // row reports the sticker it now shows.
            itemView.findViewById<ImageView>(AppResources.ViewIds.fragment_photo_edit_image_iv).setOnClickListener(StickerClickListener(imageLoader, details, listener))
        }

        class StickerClickListener(
                private val imageLoader: ImageLoader,
                private val details: CommonStickerDetails,
                private val listener: OnStickerSelectedListener
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                // The bitmap is loaded again on tap rather than read from the view, and the
                // listener is only called on success.
                imageLoader.loadBitmap(details.stickerpath, object : SimpleCallback<Bitmap, String> {
                    override fun onSuccess(result: Bitmap) {
                        onLoaded(result)
                    }

                    override fun onFailure(error: String) {
                        onFailed(error)
                    }

                    fun onFailed(s: String) {
                    }

                    fun onLoaded(s: Bitmap) {
                        listener.onStickerSelected(s, details.stickerId)
                    }
                })
            }
        }
    }
}

/*
 * Lists Page entries in a RecyclerView, each row showing a circular cover image, the page name and
 * a post button. The caller supplies the ImageLoader and the starting list, and setPages swaps the
 * list and redraws all rows. A tap on a row's post button, not on the row itself, goes to the
 * OnPageClickListener set with setItemClickListener. PageSelectionSheet creates it with an empty
 * list and fills it once its pages arrive.
 */
package com.elvoria.messenger.`fun`

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elvoria.messenger.AppResources.ViewIds
import com.elvoria.messenger.R
import com.elvoria.messenger.images.ImageLoader
import com.elvoria.messenger.profile.Page

import mehdi.sakout.fancybuttons.FancyButton

class PageListAdapter(
    mImageLoader: ImageLoader, mPages: List<Page>
) : RecyclerView.Adapter<PageListAdapter.PageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_fun_page_new, parent, false
        )
        return PageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        holder.bind(pages[position])
    }

    /**
     * The holders can reach this public loader because they are inner classes.
     */
    val imageLoader: ImageLoader = mImageLoader
    private var pages: List<Page> = mPages
    /**
     * Stays null until setItemClickListener is called, and taps before that do nothing.
     */
    private var itemClickListener: OnPageClickListener? = null

    fun setPages(mUpdatePages: List<Page>) {
        pages = mUpdatePages
        notifyDataSetChanged()
    }

    fun setItemClickListener(mItemClickListener: OnPageClickListener) {
        itemClickListener = mItemClickListener
    }

    interface OnPageClickListener {
        fun onPageClick(page: Page)
    }

    inner class PageViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(mPageItem: Page) {
            val picPath = mPageItem.coverPicPath

            // ic_person_black_24dp is passed as the placeholder for this row's cover path.
            imageLoader.loadCircularImageWithPlaceholder(
                picPath,
                itemView.findViewById<ImageView>(ViewIds.ivCoverpic),
                R.drawable.ic_person_black_24dp
            )

            itemView.findViewById<TextView>(ViewIds.tvPageName).text = mPageItem.pageName

            // The listener is set again on each bind so that the captured mPageItem follows
            // whatever item the recycled row now shows.
            itemView.findViewById<FancyButton>(ViewIds.btPost).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        itemClickListener?.onPageClick(mPageItem)
                    }
                }
            )
        }
    }
}

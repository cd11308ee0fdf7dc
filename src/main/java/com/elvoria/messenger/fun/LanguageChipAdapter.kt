/*
 * Shows a list of FunLanguage entries as chips in a RecyclerView, painting selected entries with a
 * different background and labelling each chip with its language's language text. A tap on a chip
 * passes that FunLanguage to the listener registered through setListener. The adapter never
 * changes selection itself, so a caller that wants the highlight to move must pass a new list to
 * setLanguages, which replaces the list and redraws every row.
 */
package com.elvoria.messenger.`fun`

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elvoria.messenger.AppResources.ViewIds
import com.elvoria.messenger.R
import com.elvoria.messenger.network.FunLanguage

class LanguageChipAdapter(
    private val mContext: Context,
    languageList: List<FunLanguage>
) : RecyclerView.Adapter<LanguageChipAdapter.LanguageViewHolder>() {

    /**
     * attachToRoot is false because the RecyclerView attaches the item view itself, and viewType
     * is ignored because every row uses the same chip layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_language_chips,
            parent,
            false
        )
        return LanguageViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }

    /**
     * The list is kept by reference, so the rows only change after setLanguages, which calls
     * notifyDataSetChanged.
     */
    private var languages: List<FunLanguage> = languageList
    /**
     * Stays null until setListener is called, and chip taps before that are dropped by the ?. call
     * in onClick.
     */
    private var listener: OnLanguageSelectedListener? = null

    fun setLanguages(newLangList: List<FunLanguage>) {
        languages = newLangList
        notifyDataSetChanged()
    }

    fun setListener(mLangSelectedListiner: OnLanguageSelectedListener) {
        this.listener = mLangSelectedListiner
    }

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(language: FunLanguage)
    }

    inner class LanguageViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {

        fun bind(funLanguage: FunLanguage) {
            // Both branches assign a background because holders are recycled, so a row that last
            // showed a selected chip would otherwise keep the red drawable.
            if (funLanguage.selected)
                itemView.findViewById<TextView>(ViewIds.tvLanguages).background = mContext.getDrawable(R.drawable.rounded_red_lan_selected)
            else
                itemView.findViewById<TextView>(ViewIds.tvLanguages).background = mContext.getDrawable(R.drawable.rounded_corner_lang)

            itemView.findViewById<TextView>(ViewIds.tvLanguages).text = funLanguage.language.language

            // A new click listener is set on each bind so that the captured funLanguage is always
            // the item the row currently shows.
            itemView.findViewById<TextView>(ViewIds.tvLanguages).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onLanguageSelected(funLanguage)
                }
            })
        }
    }
}

/*
 * Shows a bottom sheet that fetches the available languages, lists them as chips, and reports the
 * chosen one to a listener when the post button is pressed. Every fetch clears and refills
 * languageItems, and the adapter is then given that same list again. The first English entry is
 * preselected only while nothing else is selected. Tapping a chip marks the matching entries as
 * selected, clears the rest, and remembers that language for the button.
 */
package com.elvoria.messenger.`fun`

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.R
import com.elvoria.messenger.core.UserSession
import com.elvoria.messenger.network.FunLanguage
import com.elvoria.messenger.network.FunPageApi
import com.elvoria.messenger.network.Language
import com.elvoria.messenger.network.SimpleCallback
import mehdi.sakout.fancybuttons.FancyButton

class LanguageBottomSheet: BottomSheetDialogFragment(), LanguageChipAdapter.OnLanguageSelectedListener{

    /**
     * This stays null if the fragment has no context when its view is created; every later adapter
     * call is null-safe.
     */
    private var adapter: LanguageChipAdapter? = null
    private val languageItems = mutableListOf<FunLanguage>()
    private val funApi = FunPageApi()
    private var listener: LanguageClickListener? = null
    /**
     * This is what the post button hands to the listener, and it can still be null if no English
     * entry arrived and no chip was tapped.
     */
    private var selectedLanguage: Language? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fun_language_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = getContext()
        adapter = if (ctx != null) LanguageChipAdapter(ctx, languageItems) else null

        adapter?.setListener(this)
        val rvLanguages: RecyclerView = view.findViewById(AppResources.ViewIds.rvLanguages)
        rvLanguages.adapter = adapter

        // The request runs on each view creation, and a failure is ignored, so the list keeps
        // whatever it held before.
        funApi?.getLanguages(object : SimpleCallback<List<Language>?, String?> {
            override fun onSuccess(data: List<Language>?) {
                populateLanguages(data)
            }

            override fun onFailure(data: String?) {

            }

            fun populateLanguages(data: List<Language>?){
                // Clearing first stops a repeated fetch from duplicating the chips.
                languageItems.clear()
                data?.let {
                    it.forEach { lang ->
                        val isEnglish = lang.language.equals("english", true)
                        languageItems.add(FunLanguage(isEnglish, lang))
                        // English is preselected when it is in the list
                        if(selectedLanguage == null){
                            // The match ignores case. For example, with Hindi then English, Hindi
                            // leaves this null and English then sets it; once it is set, later
                            // entries never replace it.
                            selectedLanguage = if(isEnglish) lang else null
                        }
                    }
                }
                adapter?.setLanguages(languageItems);
            }
        })

        val btPostUser: FancyButton = view.findViewById(AppResources.ViewIds.btPostUser)
        btPostUser.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                // The listener gets the language exactly as held, which may be null; the sheet
                // does not close itself here.
                listener?.onLanguageChosen(selectedLanguage) }
        })
        val tvUserName: TextView = view.findViewById(AppResources.ViewIds.tvUserName)
        tvUserName.text = UserSession.getFullName()
    }

    fun setOnLanguageClickListener(listener: LanguageClickListener){
        this.listener = listener
    }

    override fun onLanguageSelected(lang: FunLanguage) {
        languageItems.withIndex().forEach {
            // Every entry whose id equals the tapped one is marked selected, and all others are
            // cleared.
            it.value.selected = lang.language.funlanguage_id == it.value.language.funlanguage_id
        }
        adapter?.setLanguages(languageItems);
        selectedLanguage = lang.language
    }

    interface LanguageClickListener{
        fun onLanguageChosen(language: Language?)
    }
}

/*
 * Bottom sheet with two buttons that forward taps to an UploadOptionListener, one for adding
 * images and one for adding videos. The listener is read at tap time, so it can be set before or
 * after the view is created. Taps made while no listener is set do nothing, and the sheet never
 * dismisses itself, so the listener must close it.
 */
package com.elvoria.messenger.`fun`

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.elvoria.messenger.AppResources
import com.elvoria.messenger.R

class UploadOptionSheet: BottomSheetDialogFragment() {

    /**
     * This stays null until setOptionListener is called, and the safe calls below then skip the
     * tap.
     */
    private var optionListener: UploadOptionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_funupload_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Button ids come from AppResources.ViewIds, while the layout itself comes from R.
        val btAddImages: Button = view.findViewById(AppResources.ViewIds.btAddImages)
        btAddImages.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                optionListener?.onAddImages()
            }
        })

        val btAddVideos: Button = view.findViewById(AppResources.ViewIds.btAddVideos)
        btAddVideos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                optionListener?.onAddVideos()
            }
        })
    }

    fun setOptionListener(listener: UploadOptionListener){
        optionListener = listener
    }

    interface UploadOptionListener{
        fun onAddImages()
        fun onAddVideos()
    }
}

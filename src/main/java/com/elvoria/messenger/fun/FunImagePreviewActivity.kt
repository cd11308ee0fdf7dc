/*
 * Uploads the cropped preview image to a fun page, with three routes that all end in the same
 * upload call and the same callback. If the intent gave a page id and a bitmap exists, showPreview
 * uploads straight to that page. Otherwise it opens a page picker. Picking a non-zero page uploads
 * to that page, and picking 0 opens a language sheet whose choice uploads with page id 0 and that
 * language's id. The shared uploadCallback closes the progress dialog, then finishes the activity
 * on success, or re-enables the upload button on failure so the user can retry.
 */
package com.elvoria.messenger.`fun`

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.elvoria.messenger.R
import com.elvoria.messenger.images.ImagePreviewActivity
import com.elvoria.messenger.network.FunPageApi
import com.elvoria.messenger.network.Language
import com.elvoria.messenger.network.MetaData
import com.elvoria.messenger.network.Resolution
import com.elvoria.messenger.network.SimpleCallback
import com.google.firebase.perf.metrics.AppStartTrace
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FunImagePreviewActivity: ImagePreviewActivity(), LanguageBottomSheet.LanguageClickListener, PageSelectionSheet.OnItemSelectedListener {
    /**
     * -1 means the intent carried no page id, because it is the default passed to getIntExtra
     * below.
     */
    private var funPageId = 0
    private val funApi = FunPageApi()
    private val pageSelectDialog = PageSelectionSheet()
    private val languageSheet = LanguageBottomSheet()

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.elvoria.messenger.fun.FunImagePreviewActivity");
        super.onCreate(savedInstanceState)
        uploadImageView.setOnClickListener(this)
        funPageId = intent.getIntExtra("fun_page_id", -1)
        progressDialog.setMessage("Uploading fun image")
        applyPreviewMode("default")
        pageSelectDialog.setOnItemClickListener(this)
        languageSheet.setOnLanguageClickListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.iv_upload) {
            // The button is disabled only on the direct-upload route; on the picker routes it
            // stays enabled.
            if(funPageId != -1){
                uploadImageView.isEnabled = false
            }
            loadImageFromUri(croppedUri)
        }
    }

    override fun showPreview() {
        if(funPageId != -1 && bitmap != null){
            progressDialog.show()
            croppedUri?.let { uri ->
                val lastPathSegment = uri.lastPathSegment
                lastPathSegment?.let { segment ->
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    // The name is IMG_, then a yyyyMMdd_HHmmss timestamp, then the segment from
                    // its first dot onward; for example, a segment photo.jpg gives a suffix of
                    // .jpg.
                    val imageName = "IMG_${timeStamp}${segment.substring(segment.indexOf("."))}"
                    val resolution = Resolution(bitmap!!.width, bitmap!!.height)
                    val metaData = MetaData(0, imageName, resolution)
                    funApi?.let {
                        // The direct route always sends language id "0".
                        it.uploadPicInPage(funPageId, bitmap, segment, "0", metaData, uploadCallback, thumbnailBitmap)
                    }
                }
            }
        }else{
            pageSelectDialog.show(supportFragmentManager, PageSelectionSheet::class.java.name)
        }
    }

    /**
     * The callback may arrive after the activity is gone, so each branch returns early once
     * isDestroyed is true and never touches dialogs or views.
     */
    private val uploadCallback = object : SimpleCallback<String, String> {
        override fun onSuccess(data: String) {
            if (isDestroyed) return
            progressDialog.dismiss()
            Toast.makeText(
                    this@FunImagePreviewActivity,
                    "Fun Image uploaded.",
                    Toast.LENGTH_SHORT
            ).show()
            finish()
        }

        override fun onFailure(data: String) {
            if (isDestroyed) return
            Toast.makeText(
                    this@FunImagePreviewActivity,
                    "Unable to upload, please try again.",
                    Toast.LENGTH_SHORT
            ).show()
            // Re-enabling the button lets the user retry after a failure on the direct route.
            uploadImageView.isEnabled = true
            progressDialog.dismiss()
        }
    }

    private fun uploadToPage(pageId: Int) {
        // A page id of 0 sends the user to choose a language before anything is uploaded.
        if (pageId != 0) {
            progressDialog.show()
            croppedUri?.let { uri ->
                val lastPathSegment = uri.lastPathSegment
                lastPathSegment?.let { segment ->
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                    val imageName = "IMG_${timeStamp}${segment.substring(segment.indexOf("."))}"
                    val resolution = Resolution(bitmap!!.width, bitmap!!.height)
                    val metaData = MetaData(0, imageName, resolution)
                    funApi?.let {
                        it.uploadPicInPage(pageId, bitmap, segment, "0", metaData, uploadCallback, thumbnailBitmap)
                    }
                }
            }
        }else{
            languageSheet.show(supportFragmentManager, LanguageBottomSheet::class.java.name)
        }
    }

    override fun onLanguageChosen(language: Language?) {
        progressDialog.show()
        croppedUri?.let { uri ->
            val lastPathSegment = uri.lastPathSegment
            lastPathSegment?.let { segment ->
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
                val imageName = "IMG_${timeStamp}${segment.substring(segment.indexOf("."))}"
                val resolution = Resolution(bitmap!!.width, bitmap!!.height)
                val metaData = MetaData(0, imageName, resolution)
                funApi?.let {
                    // The language id is put into a string, so a null language sends the text
                    // "null".
                    it.uploadPicInPage(0, bitmap, segment, "${language?.funlanguage_id}", metaData, uploadCallback, thumbnailBitmap)
                }
            }
        }
        // The sheet closes right after the upload starts; the result arrives later through
        // uploadCallback.
        languageSheet.dismiss()
    }

    override fun onItemSelected(pageId: Int) {
        uploadToPage(pageId)
        // The picker closes after uploadToPage has either started an upload or opened the language
        // sheet.
        pageSelectDialog.dismiss()
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.elvoria.messenger.fun.FunImagePreviewActivity");
        super.onResume();
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.elvoria.messenger.fun.FunImagePreviewActivity");
        super.onStart();
    }

}

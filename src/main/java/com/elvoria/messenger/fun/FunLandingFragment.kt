/*
 * Hosts the fun section: a tab layout swaps two child feed fragments into one container, and a
 * menu and buttons lead to page creation, search, language and owned-page screens. The add button
 * opens an upload option sheet; images go through a picker to a preview screen, while videos go
 * through the picker, a format check, the trimmer, a connectivity check, the page sheet and, for
 * page 0, a language sheet before FunVideoUploader sends the clip. Upload results come back
 * through the SimpleCallback methods and show as snackbars. The sheets, picker and child fragments
 * are created in onViewCreated, so the handlers that use them depend on the view having been
 * created first.
 */
package com.elvoria.messenger.`fun`

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.elvoria.messenger.listeners.FunPageListener
import com.elvoria.messenger.BaseFragment
import com.elvoria.messenger.R
import com.elvoria.messenger.common.FragmentHolderActivity
import com.elvoria.messenger.databinding.FunLandingBinding
import com.elvoria.messenger.images.ImageSelector
import com.elvoria.messenger.network.Language
import com.elvoria.messenger.network.NetworkUtils
import com.elvoria.messenger.network.SelfieApiClient
import com.elvoria.messenger.network.SimpleCallback
import com.elvoria.messenger.profile.ManagePagesActivity
import com.elvoria.messenger.util.CommonUtil
import com.elvoria.messenger.videoeditor.TrimmerActivity
import com.yalantis.ucrop.util.FileUtils
import java.util.Objects

class FunLandingFragment : BaseFragment(), SearchView.OnQueryTextListener, LanguageBottomSheet.LanguageClickListener,
    UploadOptionSheet.UploadOptionListener, PageSelectionSheet.OnItemSelectedListener, FunPageListener,
    SimpleCallback<String , String> {
    /**
     * Upload failures from FunVideoUploader arrive here with a short error word; it is passed on,
     * but only a fixed message is shown.
     */
    override fun onFailure(error: String) {
        onUploadFailure(error)
    }

    override fun onSuccess(result: String) {
        onUploadSuccess(result)
    }

    override fun getSearchQuery(): String {
        return "                "
    }

    /**
     * Both query callbacks return false, so the SearchView keeps its default handling; the search
     * button opens SearchPageActivity instead.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    /**
     * Set in onCreateView; every use goes through a safe call, so a missing binding just skips the
     * UI update.
     */
    private var binding: FunLandingBinding? = null
    private var funFragment: FunFeedFragment? = null
    private var feedFragment: FunPageFragment? = null
    private var currentFragment: Fragment? = null
    /**
     * The sheets and the picker are lateinit and assigned in onViewCreated; calling onAddImages,
     * onAddVideos, onItemSelected or onLanguageChosen before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit private var pageSelectedDialog: PageSelectionSheet
    lateinit private var uploadOptionDialog: UploadOptionSheet
    lateinit private var languageSelectorDialog: LanguageBottomSheet
    lateinit private var imagePicker: ImageSelector
    private var landingListener: FunLandingListener? = null
    /**
     * Longest clip the trimmer allows, in milliseconds: 90 * 1000 = 90000, that is 90 seconds.
     */
    private val maxVideoDuration = 90 * 1000
    /**
     * Passed to startActivityForResult in launchTrimmer and matched again in onActivityResult.
     */
    private val trimRequestCode = 101
   private val apiClient = SelfieApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fun_landing, container, false)
        return binding?.root
    }

    private fun launchCreatePage() {
        val intent1 = Intent(activity, CreatePageActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("mode", 13)
        intent1.putExtras(bundle)
        startActivity(intent1)
    }

    interface FunLandingListener {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imagePicker = ImageSelector(this)
        funFragment = FunFeedFragment()
        feedFragment = FunPageFragment()
        // Tab 0's content is shown first so the container is filled before any tab event arrives.
        currentFragment = selectFragment(0)
        childFragmentManager.beginTransaction().replace(R.id.fl_fun_landing, currentFragment).commit()
        setupTabs()

        // The cast is to a nullable type: a null activity gives null, but an activity that does
        // not implement FunLandingListener throws ClassCastException here.
        landingListener = activity as FunLandingListener?
        uploadOptionDialog = UploadOptionSheet()
        uploadOptionDialog.setOptionListener(this)

        pageSelectedDialog = PageSelectionSheet()
        pageSelectedDialog.setOnItemClickListener(this)

        languageSelectorDialog = LanguageBottomSheet()
        languageSelectorDialog.setOnLanguageClickListener(this)

        binding?.addFunButton?.setOnClickListener {
            // The sheets are shown on the activity's fragment manager, not on
            // childFragmentManager.
            uploadOptionDialog.show(activity?.supportFragmentManager, UploadOptionSheet::class.java.name)
        }

        binding?.searchButton?.setOnClickListener {
            startActivity(Intent(activity, SearchPageActivity::class.java))
        }

        binding?.optionMenuButton?.setOnClickListener { view ->
            val popup = PopupMenu(view.context, view)
            popup.menuInflater.inflate(R.menu.fun_menu, popup.menu)
            // Every click returns true, including items not matched below, so the menu treats each
            // one as handled.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_create_page -> {
                        launchCreatePage()
                    }
                    R.id.menu_fun_select_language -> {
                        startActivity(Intent(context, FragmentHolderActivity::class.java))
                    }
                    R.id.menu_owned_page -> {
                        val intent1 = Intent(activity, ManagePagesActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("page", "owned_page")
                        intent1.putExtras(bundle)
                        startActivity(intent1)
                    }
                }
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
    }


    override fun onResume() {
        super.onResume()

    }

    /**
     * These three notifications go only to the visible child and only if it implements
     * FunPageListener; otherwise they are dropped.
     */
    override fun onRefreshRequested() {
        (currentFragment as? FunPageListener)?.onRefreshRequested()
    }

    override fun onEnterBackground() {
        (currentFragment as? FunPageListener)?.onEnterBackground()
    }

    override fun onReturnToForeground() {
        (currentFragment as? FunPageListener)?.onReturnToForeground()
    }

    // Page 0 needs a language before the upload starts.
    private fun onPageSelected(pageId: Int) {
        if (pageId == 0) {
            languageSelectorDialog.show(activity?.supportFragmentManager, LanguageBottomSheet::class.java.name)
        } else {
            // Non-zero pages upload right away with the language id "0".
            FunVideoUploader.uploadFunVideo(pageId, this, this, "0")
        }
    }

    private fun setupTabs() {
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Each selection replaces the container's fragment rather than adding one, so only one
            // child is attached at a time; reselecting a tab does nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentFragment = selectFragment(tab.position)
                childFragmentManager.beginTransaction().replace(R.id.fl_fun_landing, currentFragment).commit()
            }
        })
    }

    /**
     * Position 0 maps to feedFragment (a FunPageFragment) and 1 to funFragment (a
     * FunFeedFragment); any other index falls back to feedFragment. Both are null until
     * onViewCreated.
     */
    private fun selectFragment(index: Int): Fragment? = when (index) {
        0 -> feedFragment
        1 -> funFragment
        else -> feedFragment
    }

    override fun onAddImages() {
        uploadOptionDialog.dismiss()
        // The runtime check applies only from API 23; when the permission is missing, the request
        // is sent and this call ends, so the user must pick the option again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 111)
                return
            }
        }

        // The picked image's Uri is handed to FunImagePreviewActivity as the intent data.
        imagePicker.pickImage("Pick image to upload") {
            val intent = Intent(context, FunImagePreviewActivity::class.java)
            intent.data = it
            startActivity(intent)
        }
    }

    override fun onAddVideos() {
        uploadOptionDialog.dismiss()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context?.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 111)
                return
            }
        }
        // There are three outcomes: no Uri gives a snackbar, a supported extension goes to the
        // trimmer, and anything else shows the format message.
        imagePicker.pickImageNoCrop(getString(R.string.pick_video_to_upload)) {
            uri ->
            if (uri == null) {
                binding?.let { Snackbar.make(it.root, "Cannot retrieve selected video.", Snackbar.LENGTH_SHORT).show() }
            } else if (isSupportedVideo(uri)) {
                launchTrimmer(uri)
            } else {
                binding?.let { Snackbar.make(it.root, "Only MP4 video format supported.", Snackbar.LENGTH_LONG).show() }
            }
        }
    }

    // Checks the file extension against the supported video formats.
    private fun isSupportedVideo(uri: Uri): Boolean {
        val path = uri.toString()
        // A content Uri's string carries no usable extension, so the display name is read through
        // the content resolver instead.
        if (path.startsWith("content")) {
            val cursor = activity?.contentResolver?.query(uri, null, null, null, null)
            try {
                cursor?.moveToFirst()
                // A null cursor ends the check as false; any exception during the lookup is caught
                // below and also gives false.
                val index = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: return false
                val filename = cursor.getString(index)

                // With no dot, lastIndexOf gives -1 and substring(0) compares the whole name;
                // "clip.MP4" yields "MP4", so the case must match an entry in supportedExtensions.
                val dotPos = filename.lastIndexOf('.')
                return CommonUtil.getInstance().supportedExtensions.contains(filename.substring(dotPos + 1))
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            } finally {
                cursor?.close()
            }
        }
        // File and other Uris take the extension straight from the Uri string via MimeTypeMap.
        return CommonUtil.getInstance().supportedExtensions.contains(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // A grant does nothing here; only a denial shows a toast.
            111 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(activity, "Please provide the required permission.", Toast.LENGTH_SHORT).show()
            }
        }
    }


    private fun launchTrimmer(uri: Uri) {
        val fragmentIntent = Intent(activity, TrimmerActivity::class.java)
        // FileUtils resolves the Uri to a file path, which the trimmer receives as an extra
        // together with the duration limit.
        val path = FileUtils.getPath(activity, uri)
        fragmentIntent.putExtra("EXTRA_VIDEO_PATH", path)
        fragmentIntent.putExtra("VIDEO_TOTAL_DURATION", maxVideoDuration)
        startActivityForResult(fragmentIntent, trimRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Other results, including a cancelled trim, fall through to the superclass call only.
        if (resultCode == Activity.RESULT_OK && requestCode == trimRequestCode) {
            // A status of 0 is handled as no connection; requireNonNull throws if the fragment has
            // no context.
            if (NetworkUtils.getConnectivityStatus(Objects.requireNonNull(context)) != 0) {
                pageSelectedDialog.show(activity?.supportFragmentManager, PageSelectionSheet::class.java.name)
            } else {
                binding?.let {  Snackbar.make(it.root, "No internet connection.", Snackbar.LENGTH_LONG).show() } //no internet connection
            }

       }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The sheet passes the chosen page's id, or 0 from its post button; 0 goes through the language
     * sheet.
     */
    override fun onItemSelected(pageId: Int) {
        onPageSelected(pageId)
        pageSelectedDialog.dismiss()
    }

    override fun onLanguageChosen(language: Language?) {
        // A null language sends the string "null" as the id, since toString on a null receiver
        // returns "null".
        FunVideoUploader.uploadFunVideo(0, this, this, language?.funlanguage_id.toString())
        languageSelectorDialog.dismiss()
    }

    /**
     * The title parameter is not shown; both handlers display a fixed message, and only while the
     * binding exists.
     */
    fun onUploadSuccess(title: String?){
        binding?.let { Snackbar.make(it.root, "Video Uploaded successfully.", Snackbar.LENGTH_LONG).show() }
    }
    fun onUploadFailure(title: String?){
        binding?.let { Snackbar.make(it.root, "Video upload failed, please try again.", Snackbar.LENGTH_LONG).show() }
    }
}

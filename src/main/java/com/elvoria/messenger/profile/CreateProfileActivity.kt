/*
 * Drives a profile-setup screen: it loads the existing profile from ProfileApiClient to prefill
 * names and picture, lets the user pick and upload a cropped photo, choose a gender and a date of
 * birth, and then saves the form. A save sends the details to ProfileApiClient and writes a user
 * entry through FirebaseChatManager. The server's answer comes back through the ActionListener
 * callbacks, and a success opens MainActivity. The fields gender, dateOfBirth and profileBitmap
 * are filled by click, date and image callbacks and read later by submitProfile and
 * uploadProfileImage. AppPreferences is the shared store that carries the uploaded picture path
 * from the upload step to the Firebase entry.
 */
package com.elvoria.messenger.profile

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.elvoria.messenger.MainActivity
import com.elvoria.messenger.R
import com.elvoria.messenger.analytics.AnalyticsLogger
import com.elvoria.messenger.databinding.CreateProfileBinding
import com.elvoria.messenger.firebase.FirebaseChatManager
import com.elvoria.messenger.analytics.ProfileEventTracker
import com.elvoria.messenger.images.ImageLoader
import com.elvoria.messenger.images.ImageSelector
import com.elvoria.messenger.network.ProfileApiClient
import com.elvoria.messenger.network.SimpleCallback
import com.elvoria.messenger.core.AppPreferences
import com.google.firebase.perf.metrics.AppStartTrace
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

class CreateProfileActivity : AppCompatActivity(), View.OnClickListener, ProfileApiClient.ActionListener {

    /**
     * Lazy, so the first access inflates the layout and sets it as the content view; that access
     * must come after super.onCreate, which onCreate respects.
     */
    private val binding: CreateProfileBinding by lazy {
        DataBindingUtil.setContentView<CreateProfileBinding>(this, R.layout.activity_create_profile)
    }

    private val userRepository = ProfileApiClient()
    private var gender = ""
    private var dateOfBirth = ""

    /**
     * Set only by a crop result in onActivityResult, so it is still null until the user has picked
     * an image.
     */
    private var profileBitmap: Bitmap? = null
    private var profileImageUri: String? = null

    private val imageLoader by lazy {
        ImageLoader(this)
    }
    private val imagePicker by lazy {
        ImageSelector(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace timestamps are recorded before the super call here and in onStart and
        // onResume.
        AppStartTrace.setLauncherActivityOnCreateTime(javaClass.name)
        super.onCreate(savedInstanceState)

        binding.imageSelector.setOnClickListener { checkPermissionsAndPickImage() }
        binding.firstNameInput.maxLines = 1
        binding.saveButton.setOnClickListener(this)
        binding.maleIcon.setOnClickListener(this)
        binding.femaleIcon.setOnClickListener(this)
        binding.dobContainer.setOnClickListener(this)
        // The profile request starts once all listeners are attached, so a fast reply can already
        // fill the bound views.
        loadProfileDetails()
    }

    private fun loadProfileDetails() {


        userRepository.getProfileDetails("", object : SimpleCallback<UserProfile, String> {
            override fun onSuccess(param: UserProfile) {
                onProfileLoaded(param)
            }

            override fun onFailure(param: String) {
                onProfileLoadFailed(param)
            }
        })
    }

    private fun onProfileLoadFailed(message: String) {
    }

    /**
     * A non-empty server picture path is loaded with a colour placeholder, and an empty one falls
     * back to the default drawable. Either way the path is written to preferences, overwriting any
     * earlier value.
     */
    private fun onProfileLoaded(userProfile: UserProfile) {
        if (!TextUtils.isEmpty(userProfile.profilePicPath)) {
            imageLoader.loadImageWithColorPlaceholder(userProfile?.profilePicPath, binding.profileImage)
        } else {
            binding.profileImage.setImageResource(R.drawable.ic_defalult)
        }
        AppPreferences.getInstance().userProfilePicPath = userProfile.profilePicPath
        binding.firstNameInput.setText(userProfile.firstName)
        binding.lastNameInput.setText(userProfile.lastName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ImageSelector decides whether this result belongs to its crop flow. On success the
        // bitmap and URI are stored before the upload starts, because uploadProfileImage reads
        // profileBitmap.
        imagePicker.handleCropResult(requestCode, resultCode, data, object : ImageSelector.ImageResultListener {
            override fun onImageLoaded(imageUri: Uri, imageBitmap: Bitmap) {
                profileBitmap = imageBitmap
                profileImageUri = imageUri.toString()
                // The local URI goes to profilePic, while the server path returned by the upload
                // goes separately to userProfilePicPath.
                AppPreferences.getInstance().profilePic = profileImageUri
                val fileName = imageUri.lastPathSegment
                uploadProfileImage(fileName)
            }

            override fun onError(error: Throwable) {
                Log.e(TAG, "Image selection failed", error)
                Toast.makeText(this@CreateProfileActivity, R.string.could_not_complete_the_action, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Views are matched by layout id. Each gender branch tints both icons with a multiply filter
     * and stores a one-letter code that updateProfile sends to the server.
     */
    override fun onClick(view: View) {
        val id = view.id
        when (id) {
            R.id.iv_create_profile_female -> {
                binding.maleIcon.setColorFilter(ContextCompat.getColor(this@CreateProfileActivity, R.color.dark_blue), android.graphics.PorterDuff.Mode.MULTIPLY)
                binding.femaleIcon.setColorFilter(ContextCompat.getColor(this@CreateProfileActivity, R.color.faded), android.graphics.PorterDuff.Mode.MULTIPLY)
                gender = "F"

            }
            R.id.iv_create_profile_male -> {
                binding.maleIcon.setColorFilter(ContextCompat.getColor(this@CreateProfileActivity, R.color.faded), android.graphics.PorterDuff.Mode.MULTIPLY)
                binding.femaleIcon.setColorFilter(ContextCompat.getColor(this@CreateProfileActivity, R.color.manly_blue), android.graphics.PorterDuff.Mode.MULTIPLY)
                gender = "M"

            }
            R.id.ll_create_profile_dob -> {
                showDatePicker()
            }

            R.id.button_create_profile_save -> {
                submitProfile()
            }


        }
    }

    /**
     * The dialog opens on a fixed preset year, month and day rather than on today's date.
     */
    private fun showDatePicker() {
        val dialog = DatePickerDialog(
                this,
                DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                    updateDateOfBirth(year, month, day)
                },
                2001, 0, 1)
        dialog.show()
    }


    /**
     * The age is taken in whole days, and the checks run in order: future dates, then over 80×365
     * days, then under 7×365, then under 13×365. For example, 4000 days passes the first three
     * checks but is below 4745, so it gets the "should be thirteen" message. In every rejected
     * case the earlier dateOfBirth is left unchanged.
     */
    private fun updateDateOfBirth(year: Int, month: Int, day: Int) {
        val dob = Calendar.getInstance(Locale.ENGLISH)
        // Only year, month and day are set, so the current time of day stays in the Calendar and
        // moves the day count by less than one day.
        dob.set(year, month, day)

        val today = System.currentTimeMillis()
        val days = (today - dob.timeInMillis) / (24 * 60 * 60 * 1000)
        if (days < 0) {
            Toast.makeText(this, R.string.please_enter_valid_date_of_birth, Toast.LENGTH_SHORT)
                    .show()
            return
        } else if (days > 365 * 80) {
            Toast.makeText(this, R.string.are_you_that_old, Toast.LENGTH_SHORT).show()
            return
        } else if (days < 365 * 7) {
            Toast.makeText(this, R.string.you_are_too_young, Toast.LENGTH_SHORT).show()
            return
        } else if (days < 365 * 13) {
            Toast.makeText(this, R.string.you_should_be_thirteen, Toast.LENGTH_SHORT).show()
            return
        }
        // DatePickerDialog months are zero-based, so index 0 becomes 1. The stored string has no
        // zero padding: year 2001, index 0, day 5 gives "2001-1-5".
        val monthNumber = month + 1
        binding.dobYearLabel.text = " ${year} "
        binding.dobMonthLabel.text = " ${monthNumber} "
        binding.dobDateLabel.text = " ${day} "

        dateOfBirth = "$year-$monthNumber-$day"
    }

    /**
     * profileBitmap is non-null here only because onImageLoaded sets it just before calling this
     * method. The progress bar stays visible until one of the two callbacks hides it.
     */
    private fun uploadProfileImage(filePath: String) {


        binding.imageProgress.visibility = View.VISIBLE
        userRepository.uploadProfilePic(profileBitmap!!, filePath, object : SimpleCallback<String?, String?> {
            override fun onSuccess(param: String?) {
                onUploadSucceeded(param)
            }

            override fun onFailure(param: String?) {
                onUploadFailed(param)
            }
        })
    }

    private fun onUploadSucceeded(param: String?) {
        // This stored path is what submitProfile later reads to build the Firebase user entry.
        AppPreferences.getInstance().userProfilePicPath = param
        binding.profileImage.setImageBitmap(profileBitmap)
        binding.profileImage.setBackgroundColor(Color.TRANSPARENT)
        binding.imageProgress.visibility = View.GONE
        FirebaseChatManager.getInstance().updateProfilePic(param)
    }

    private fun onUploadFailed(message: String?) {
        binding.imageProgress.visibility = View.GONE
        Toast.makeText(this@CreateProfileActivity, R.string.could_not_complete_the_action, Toast.LENGTH_LONG).show()
    }

    /**
     * The predicate trim removes spaces and ASCII control characters from both ends. The analytics
     * event is logged with the names before validation, so it also fires for rejected input.
     */
    private fun submitProfile() {

        val firstName = binding.firstNameInput.text.toString().trim { it <= ' ' }
        val lastName = binding.lastNameInput.text.toString().trim { it <= ' ' }
        val location = binding.locationInput.text.toString().trim { it <= ' ' }
        val params: HashMap<String, String> = HashMap();
        params.put("FirstName", firstName)
        params.put("LastName", lastName)
        AnalyticsLogger.logEvent("Create Profile Save", params)
        if (validateNames(firstName, lastName)) {
            val userSession = AppPreferences.getInstance()
            val imageUri = userSession.userProfilePicPath
            // The server update and the Firebase entry are started one after the other without
            // waiting on each other. Leaving the screen depends only on the server reply reaching
            // onSuccess.
            updateProfile(firstName, lastName, location, gender)
            try {
                FirebaseChatManager.getInstance().addMyUserEntryInFirebase(firstName, lastName, "", "", "", imageUri, object : SimpleCallback<String?, String?> {
                    override fun onSuccess(uid: String?) {
                    }

                    override fun onFailure(message: String?) {
                        Toast.makeText(this@CreateProfileActivity, message, Toast.LENGTH_SHORT).show()
                    }
                })
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                Toast.makeText(this, "Authentication problem.", Toast.LENGTH_SHORT).show()
            }
        } else {
            // validateNames has already set the inline field errors. This toast picks a single
            // message: an empty first name first, then an empty last name, else a generic one.
            if (TextUtils.isEmpty(firstName)) {
                Toast.makeText(this, "Please enter valid first name", Toast.LENGTH_SHORT).show()
            } else if (TextUtils.isEmpty(lastName)) {
                Toast.makeText(this, "Please enter valid last name", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, R.string.you_did_something_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Both names are checked before returning, so both inline errors can show at once; a valid
     * field has its old error cleared.
     */
    private fun validateNames(firstName: String, lastName: String): Boolean {
        var result = true
        if (isFirstNameInvalid(firstName)) {
            binding.firstNameLayout.error = getString(R.string.enter_valid_first_name)
            result = false
        } else {
            binding.firstNameLayout.error = null
        }
        if (isLastNameInvalid(lastName)) {
            binding.lastNameLayout.error = getString(R.string.enter_valid_last_name)
            result = false
        } else {
            binding.lastNameLayout.error = null
        }

        return result
    }

    /**
     * The bounds come from integer resources. The pattern allows only Unicode letters, space,
     * period, apostrophe and hyphen, and needs at least one character.
     */
    private fun isLastNameInvalid(lastName: String): Boolean {
        return lastName.length < resources.getInteger(R.integer.lastNameMinSize)
                || lastName.length > resources.getInteger(R.integer.lastNameMaxSize)
                || !Pattern.matches("^[\\p{L} .'-]+$", lastName)
    }

    private fun isFirstNameInvalid(firstName: String): Boolean {
        return firstName.length < resources.getInteger(R.integer.firstnameMinSize)
                || firstName.length > resources.getInteger(R.integer.firstnameMaxSize)
                || !Pattern.matches("^[\\p{L} .'-]+$", firstName)
    }


    /**
     * Sends the dateOfBirth field as last set by updateDateOfBirth, which stays as initialised if
     * no date was accepted. The form stays disabled until onSuccess or onFailure re-enables it.
     */
    private fun updateProfile(firstName: String, lastName: String, location: String = "", gender: String = "") {
        Log.i(TAG, "Profile details:" + firstName + lastName + location + gender)
        Toast.makeText(this, R.string.uploading_details, Toast.LENGTH_SHORT).show()
        userRepository.updateUserInfo(firstName, lastName, gender, dateOfBirth, location, this)
        binding.detailsProgress.visibility = View.VISIBLE
        setFormEnabled(false)
    }

    private fun setFormEnabled(enabled: Boolean) {
        binding.firstNameLayout.isEnabled = enabled
        binding.lastNameLayout.isEnabled = enabled
        binding.locationLayout.isEnabled = enabled
    }

    /**
     * Marks the profile as created in preferences before opening MainActivity and finishing this
     * screen, so it leaves the back stack.
     */
    override fun onSuccess() {
        binding.detailsProgress.visibility = View.GONE
        setFormEnabled(true)
        val userSession = AppPreferences.getInstance()
        userSession.isProfileCreated = true
        val tracker = ProfileEventTracker(this)
        tracker.logProfileCreated()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Only re-enables the form and hides the progress bar, so the user can edit and save again.
     */
    override fun onFailure() {
        setFormEnabled(true)
        binding.detailsProgress.visibility = View.GONE
    }

    /**
     * Matches the request code used in checkPermissionsAndPickImage. Any result other than 0
     * (PERMISSION_GRANTED) stops with a toast. An empty result array passes the loop and goes back
     * through the check, which asks again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 111) {
            for (result in grantResults) {
                if (result != 0) {
                    Toast.makeText(this, R.string.please_grant_pernission_to_picture, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            checkPermissionsAndPickImage()
        }
    }

    /**
     * Runtime permissions exist only from Android M, so older versions open the picker straight
     * away. Otherwise both storage and camera must be granted, and onRequestPermissionsResult
     * re-enters here after the user answers.
     */
    private fun checkPermissionsAndPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 111)
                return
            }
        }
        imagePicker.selectSelfieImage(getString(R.string.select_profile_pic))
    }


    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(javaClass.name)
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(javaClass.name)
        super.onStart()
    }

    companion object {
        private val TAG = CreateProfileActivity::class.java.name
    }
}

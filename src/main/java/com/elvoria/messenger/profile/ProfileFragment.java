/*
 * Shows a user's profile summary. onCreate reads the profile type and other number from the
 * arguments, and loadProfile fetches details through ProfileApiClient, whose callback either
 * passes the result to showProfile or shows a dialog or toast. showProfile stores the profile, and
 * fillProfileViews binds the picture, counts and listeners, choosing own-profile or other-profile
 * behaviour by comparing userId with ProfileLauncher.TYPE_OWN. fillProfileViews draws nothing
 * unless binding, profile and activity all exist, so a result that arrives before onCreateView is
 * dropped. Taps come back through onClick, which routes by view id to helpers that start other
 * activities with the stored profile.
 */
package com.elvoria.messenger.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.ProfileSummaryBinding;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.selfie.FullscreenPhotoActivity;
import com.elvoria.messenger.selfie.SelfieLauncher;
import com.elvoria.messenger.SessionHelper;

public abstract class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private ImageLoader imageLoader;
    protected ProfileSummaryBinding binding;
    protected ProfileApiClient profileService = new ProfileApiClient();
    /**
     * Holds the EXTRA_PROFILE_TYPE argument, not an id; it is compared against
     * ProfileLauncher.TYPE_OWN to decide own-profile behaviour.
     */
    protected String userId;
    protected com.elvoria.messenger.ProfileHelper profileHelper;
    protected UserProfile profile;
    /**
     * Filled from EXTRA_OTHER_NO; shareProfile passes it to the selfie screen when the profile is
     * not the user's own.
     */
    protected String userName;


    public ProfileFragment() {
        Log.e(tag, "Creating UserProfileFragment");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Created here so it exists before fillProfileViews runs; it is given the activity as its
        // context.
        imageLoader = new ImageLoader(getActivity());

        // Without arguments both fields stay null, and the TYPE_OWN checks in fillProfileViews
        // then take the other-profile branch.
        if (getArguments() != null) {
            userId = getArguments().getString(ProfileLauncher.EXTRA_PROFILE_TYPE);
            userName = getArguments().getString(ProfileLauncher.EXTRA_OTHER_NO);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding
                = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_image_constrained, container, false);
        Log.e(tag, "** onCreateView()");
        profileHelper = new com.elvoria.messenger.ProfileHelper();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runtime permission checks exist only from API 23 (M). Older versions grant the
        // permission at install, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            }
        }
    }

    /**
     * The request is asynchronous. Its result reaches the views only through showProfile, and the
     * failure paths never change the profile field.
     */
    protected void loadProfile(String userId) {

        profileService.getProfileDetails(userId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                handleProfile((UserProfile) data);
            }

            @Override
            public void onFailure(Object data) {
                handleFailure((String) data);
            }

            public void handleProfile(UserProfile profile) {
                showProfile(profile);
            }

            public void handleFailure(String errorCode) {
                // "noFriend", in any case, shows a dialog whose Ok closes the activity. Every
                // other error shows a toast while the fragment is attached.
                if (errorCode.equalsIgnoreCase("noFriend")) {
                    showNotConnectedDialog();

                } else {
                    if (isAdded()) {
                        Toast.makeText(getContext(), "Could not load profile. please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * The profile is stored before the views are filled because onClick and the open helpers read
     * this field later.
     */
    protected void showProfile(UserProfile userProfile) {
        profile = userProfile;
        Log.i(tag, "onSuccess: " + profile.getFirstName() + "mBinding = " + binding);
        fillProfileViews();
    }

    private void showNotConnectedDialog() {
        if (isAdded()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage("You both are not connected.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillProfileViews() {
        // Each guard covers a time the callback can arrive: before the data, before onCreateView,
        // or after detachment. In each of these cases nothing is drawn.
        if (profile == null) return;
        if (binding == null) return;
        if (getActivity() == null) return;
        Log.e(tag, "fillProfileDetailsInView");


        // Despite its name, this holds the session's stored profile image path. For example, the
        // user's own profile with a stored path loads that path directly, while an empty path or
        // any other profile loads the server picture with a colour placeholder.
        final String selfUserId = SessionHelper.getInstance().getProfileImagePath();
        if (TextUtils.isEmpty(selfUserId) || !ProfileLauncher.TYPE_OWN.equals(userId)) {
            imageLoader.loadImageWithColorPlaceholder(profile.getProfilePicPath(), binding.profileFullImage);
        } else {
            imageLoader.loadImageDirect(selfUserId, binding.profileFullImage);
        }

        binding.badgeLabel.setBackground(ImageUtil.getDrawable(getActivity(), R.drawable.ic_notification_badge));
        // The counts are joined with "" so that a String is passed; an int on its own would be
        // read as a string resource id.
        binding.selfiesCountLabel.setText(profile.getSelfieCount() + "");
        binding.shoutOutsButton.setText(profile.getShoutCount() + "");

        // Only the user's own profile gets the settings and image listeners and the pending badge,
        // which shows its count when above zero. Other profiles hide settings and disable the
        // shout-outs row.
        if (ProfileLauncher.TYPE_OWN.equals(userId)) {
            binding.shoutOutsContainer.setOnClickListener(this);
            binding.settingsContainer.setOnClickListener(this);
            binding.profileFullImage.setOnClickListener(this);

            if (profile.getPendingShoutoutCount() > 0) {
                binding.badgeLabel.setVisibility(View.VISIBLE);
                binding.badgeLabel.setText(profile.getPendingShoutoutCount() + "");
            } else {
                binding.badgeLabel.setVisibility(View.GONE);
            }
        } else {
            binding.settingsContainer.setVisibility(View.GONE);
            binding.shoutOutsContainer.setEnabled(false);
        }

        // These listeners are set for both kinds of profile, so onClick must route every id set
        // here.
        binding.shoutOutsContainer.setOnClickListener(this);
        binding.topSelfieContainer.setOnClickListener(this);
        binding.selfiesContainer.setOnClickListener(this);
    }

    public String getSpacer() {
        return "            ";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shoutout:
                openShoutOuts();
                break;
            case R.id.ll_settings:
                openProfileOptions();
                break;
            case R.id.iv_profile_full_image:
                openProfileImage();
                break;
            case R.id.ll_top_selfie:
                // The top selfie opens only when a loaded profile has a non-empty selfie path;
                // otherwise a short toast is shown.
                if (profile != null && !TextUtils.isEmpty(profile.getSelfiePath()))
                    openTopSelfie();
                else
                    Toast.makeText(getContext(), "*No top selfie yet.*", Toast.LENGTH_SHORT).show();

                break;
            case R.id.ll_selfies:
                // The selfies row leads to the selfie screens through shareProfile, not to a share
                // sheet.
                shareProfile();
                break;
        }
    }

    private void openTopSelfie() {
        Intent intent = new Intent(getContext(), TopSelfieActivity.class);
        // Putting the profile as an extra requires UserProfile to be a Parcelable or Serializable
        // type.
        intent.putExtra("profile", profile);
        startActivity(intent);
    }

    private void openProfileImage() {
        openFullscreenPhoto(profile.getProfilePicPath());
    }

    private void shareProfile() {
        // The user's own selfies are opened by the session's mobile number; another user's are
        // opened by userName and the loaded profile's user id.
        if (userId.equals(ProfileLauncher.TYPE_OWN)) {
            SelfieLauncher.startSelfies(getContext(), UserSession.getMobileNumber(), "own_profile");
        } else {
            SelfieLauncher.startUserSelfies(getContext(), userName, "friend", profile.getUserId());
        }


    }

    protected void openShoutOuts() {
        Intent intent = new Intent(getActivity(), ShoutOutsListActivity.class);
        startActivity(intent);
    }

    private void openProfileOptions() {
        Intent intent = new Intent(getContext(), ProfileOptionsActivity.class);
        intent.putExtra("profile_details", profile);
        startActivity(intent);
    }

    private void openFullscreenPhoto(String path) {
        // A null or empty path shows a Snackbar on the root layout instead of starting the viewer.
        if (path == null || path.length() == 0) {
            Snackbar.make(binding.rootLayout, "Please upload your profile picture", Snackbar.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(getActivity(), FullscreenPhotoActivity.class);
        intent.putExtra("image_url", path);
        startActivity(intent);
    }
}

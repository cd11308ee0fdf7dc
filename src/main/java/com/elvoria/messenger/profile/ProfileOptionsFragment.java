/*
 * Shows the user's profile (picture, name, number) above a fixed list of options with a
 * notification-count badge and an app-version row. The profile comes from the fragment arguments
 * or, if absent, from ProfileApiClient. The picture flow asks for camera and storage permissions,
 * lets ImageSelector pick and crop, previews the result, then uploads it and saves the returned
 * path in SessionHelper. A name edit returns through onActivityResult and is sent to the server.
 * The badge count is fetched on view creation and again whenever a local broadcast arrives while
 * the fragment is started.
 */
package com.elvoria.messenger.profile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.common.ActivityLauncher;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.databinding.ProfileImageBinding;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.images.ImageUtil;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.notifications.NotificationsActivity;
import com.elvoria.messenger.SessionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileOptionsFragment extends BaseFragment {
    /**
     * Order matters: OptionsAdapter maps positions 0–6 to actions in its click switch and puts the
     * badge on position 1. The last entry is drawn as the version row, so its title and its -1
     * icon are never shown.
     */
    private static final List<OptionItem> options = new ArrayList<>(Arrays.asList(
            new OptionItem("Manage Pages", R.drawable.ic_pages),
            new OptionItem("Notifications", R.drawable.ic_notification),
            new OptionItem("Help", R.drawable.ic_help),
            new OptionItem("Report", R.drawable.ic_bug),
            new OptionItem("Share App", R.drawable.ic_share),
            new OptionItem("Rate App", R.drawable.ic_rating),
            new OptionItem("Terms & Conditions", R.drawable.ic_terms),
            new OptionItem("version", -1)
    ));
    /**
     * Latest unread count. The badge shows only when it is above 0, so openNotifications sets it
     * to -1 to hide the badge.
     */
    int notificationCount;
    /**
     * Set from the arguments or from fetchProfile. Name edits read it, and a successful name
     * update writes to it.
     */
    private UserProfile profile;

    private ProfileImageBinding binding;
    OptionsAdapter optionsAdapter;
    private ProfileApiClient profileService;
    /**
     * Set in onImageSelected just before uploadPicture reads it.
     */
    private Bitmap selectedBitmap;
    private ImageLoader imageLoader;
    private ImageSelector imagePicker;
    /**
     * Any local broadcast with the "CUSTOM_NOTIFICATION_RECEIVER" action fetches the count again.
     * It is registered in onStart and unregistered in onStop.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNotificationCount();
        }
    };

    /**
     * Carries the profile as a Parcelable under "profile_details", which onCreate reads back.
     */
    public static ProfileOptionsFragment newInstance(UserProfile profile) {
        ProfileOptionsFragment fragment = new ProfileOptionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("profile_details", profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the profile stays null, and onViewCreated fetches it instead.
        if (getArguments() != null) {
            profile = getArguments().getParcelable("profile_details");
        }
        profileService = new ProfileApiClient();
        imageLoader = new ImageLoader(getActivity());
        imagePicker = new ImageSelector(ProfileOptionsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_options, container, false);
        View view = binding.getRoot();
        // Consume touches so they do not reach views underneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return view;
    }

    /**
     * The adapter is created before loadNotificationCount runs, so a count that arrives now can
     * refresh it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.profileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsAdapter = new OptionsAdapter();
        binding.profileList.setAdapter(optionsAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(binding
                .profileList.getContext(), DividerItemDecoration.VERTICAL);
        binding.profileList.addItemDecoration(divider);
        // With a profile given, the edit button is visible only when both first and last names are
        // non-null.
        if (profile == null) {
            fetchProfile();
        } else {
            binding.editNameButton.setVisibility(profile.getFirstName() != null &&
                    profile.getLastName() != null ? View.VISIBLE : View.INVISIBLE);
            bindProfile(profile.getProfilePicPath(), fullName(profile.getFirstName(),
                    profile.getLastName()));
        }

        binding.changePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickProfilePicture();
            }
        });

        binding.editNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditName();
            }
        });
        loadNotificationCount();
    }

    /**
     * Stores the count and redraws the list. The null check covers a reply that arrives before the
     * adapter exists, and a failure keeps the previous count.
     */
    private void loadNotificationCount() {
        NotificationApi.getInstance().getNotificationCount(0,
                new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                notificationCount = (Integer) data;
                if (optionsAdapter != null) {
                    optionsAdapter.refresh();
                }
            }

            @Override
            public void onFailure(Object data) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app reach the receiver.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "CUSTOM_NOTIFICATION_RECEIVER");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(notificationReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the registration in onStart, so counts are not fetched while the fragment is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
    }

    /**
     * Request code 1113 is matched in onActivityResult, which reads the edited names back from the
     * same extra keys.
     */
    private void openEditName() {
        Intent intent = new Intent(getContext(), EditNameActivity.class);
        intent.putExtra("first_name", profile.getFirstName());
        intent.putExtra("last_name", profile.getLastName());
        startActivityForResult(intent, 1113);
    }

    /**
     * Joins the names with a space only when both are present. Example: ("Ann", null) gives "Ann",
     * (null, "Lee") gives "Lee", and (null, null) gives "".
     */
    private static String fullName(String first, String last) {
        if (first == null) {
            return last == null ? "" : last;
        }
        return last == null ? first : first + " " + last;
    }

    /**
     * A non-empty picture path saved in SessionHelper wins over the given server path, so after an
     * upload the saved picture is shown. The number label always comes from UserSession.
     */
    private void bindProfile(String profilePicPath, String name) {
        String localPicUri = SessionHelper.getInstance().
                getProfilePicPath();
        if (TextUtils.isEmpty(localPicUri)) {
            imageLoader.loadCircularImage(profilePicPath, binding.profileImage);
        } else {
            imageLoader.loadRoundedImageDirect(localPicUri, binding.profileImage);
        }
        binding.nameLabel.setText(name);
        binding.numberLabel.setText(UserSession.getMobileNumber());
    }

    /**
     * On failure the edit button is hidden, since openEditName reads names from the profile. On
     * success the result is kept and shown.
     */
    private void fetchProfile() {
        Log.i("PROFILE_FRAGMENT", "getFreshProfileDetails() getting profile details");
        profileService.getProfileDetails("", new SimpleCallback() {
            @Override
            public void onFailure(Object data) {
                onFetchFailure((String) data);
            }

            @Override
            public void onSuccess(Object data) {
                onFetchSuccess((UserProfile) data);
            }

            public void onFetchFailure(String data) {
                binding.editNameButton.setVisibility(View.INVISIBLE);
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load profile. please try again.", Toast.LENGTH_LONG).show();
                }
            }

            public void onFetchSuccess(UserProfile data) {
                // The fetched profile is kept for edit name and shown.
                profile = data;
                bindProfile(data.getProfilePicPath(), fullName(data.getFirstName(),
                        data.getLastName()));
            }
        });
    }

    /**
     * On Android M and later, both storage and camera must be granted at runtime. If either is
     * missing, both are requested with code 111 and the picker opens from
     * onRequestPermissionsResult. Older versions grant them at install.
     */
    private void pickProfilePicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 111);
            } else {
                imagePicker.selectSelfieImage(getString(R.string.select_profile_pic));
            }
        } else {
            imagePicker.selectSelfieImage(getString(R.string.select_profile_pic));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty result array means the request was interrupted, so nothing happens. Any denied
        // permission shows a message and stops before the picker opens.
        if (requestCode == 111) {
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "Please provide the required permission.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            imagePicker.selectSelfieImage(getString(R.string.select_profile_pic));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds a store-page URL from this app's package name and opens it with ACTION_VIEW.
     */
    private void openPlayStore() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" +
                getActivity().getPackageName()));
        startActivity(i);
    }

    private void openManagePages() {
        Intent intent = new Intent(getActivity(), ManagePagesActivity.class);
        startActivity(intent);
    }

    /**
     * The badge is cleared before the notifications screen opens, and the count is only fetched
     * again by a broadcast or a new view.
     */
    private void openNotifications() {
        notificationCount = -1;
        optionsAdapter.refresh();
        Intent intent = new Intent(getActivity(), NotificationsActivity.class);
        startActivity(intent);
    }

    /**
     * Title and icon for one options row. The icon is unused for the version row.
     */
    private static class OptionItem {
        String title;
        int iconRes;

        public OptionItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
    }

    /**
     * Code 111 is the same number used for the permission request, and here it marks the
     * picked-image result. Both branches act only on RESULT_OK, so a cancel changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            handlePickedImage(requestCode, resultCode, data);
        } else if (requestCode == 1113 && resultCode == Activity.RESULT_OK) {
            updateName(data.getStringExtra("first_name"), data.getStringExtra("last_name"));
        }
    }

    /**
     * ImageSelector turns the activity result into a Uri and Bitmap. The image is previewed at
     * once, and its last path segment is used as the upload file name.
     */
    private void handlePickedImage(int requestCode, int resultCode, Intent data) {
        imagePicker.handleCropResult(requestCode, resultCode, data,
                new ImageSelector.ImageResultListener() {
                    @Override
                    public void onImageLoaded(Uri resultUri, Bitmap bitmap) {
                        ImageUtil.loadImage(getActivity(), resultUri, binding.profileImage);
                        ProfileOptionsFragment.this.onImageSelected(resultUri.getLastPathSegment()
                                , bitmap, resultUri);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Checks getContext because the error may arrive after the fragment has
                        // detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load the image. please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Holds the text view of the version row.
     */
    private class VersionViewHolder extends RecyclerView.ViewHolder {
        TextView versionView;

        VersionViewHolder(View itemView) {
            super(itemView);
            versionView = (TextView) itemView.findViewById(R.id.tv_row_version);
        }
    }

    /**
     * Option row views: title, badge count and icon.
     */
    private class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        ImageView iconView;

        OptionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_profile_row_title);
            countView = (TextView) itemView.findViewById(R.id.tv_profile_row_count);
            iconView = (ImageView) itemView.findViewById(R.id.iv_option_icon);
        }
    }

    /**
     * The label is set to "first last" before the server replies, and nothing undoes it on
     * failure. The profile and the chat user name change only on success.
     */
    private void updateName(final String firstName, final String lastName) {
        binding.nameLabel.setText(firstName + " " + lastName);
        new ProfileApiClient().updateUserInfo(firstName, lastName, null, null,
                null, new ProfileApiClient.ActionListener() {
                    @Override
                    public void onSuccess() {
                        FirebaseChatManager.getInstance().updateUserName(firstName, lastName);
                        profile.setFirstName(firstName);
                        profile.setLastName(lastName);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Shows the options list. The last position uses viewType 2 (version row), and every other
     * position uses viewType 1.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.list_row_profile_version, parent, false);
                return new VersionViewHolder(view);
            }
            View view = getActivity().getLayoutInflater()
                    .inflate(R.layout.list_row_profile, parent, false);
            return new OptionViewHolder(view);
        }

        /**
         * The position is captured for the click listener, so each row acts on the position it was
         * bound at. Adding options means adding matching switch cases.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder.getItemViewType() == 1) {
                OptionViewHolder optionHolder = (OptionViewHolder) holder;
                optionHolder.titleView.setText(options.get(position).title);
                optionHolder.iconView.setImageResource(options.get(position).iconRes);
                // The badge appears only on the Notifications row (position 1) and only for a
                // positive count.
                if (position == 1 && notificationCount > 0) {
                    optionHolder.countView.setText("" + notificationCount);
                    optionHolder.countView.setVisibility(View.VISIBLE);
                } else {
                    optionHolder.countView.setVisibility(View.INVISIBLE);
                }
                optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Positions 0–6 follow the options order. The version row is never type 1,
                        // so it has no case.
                        switch (position) {
                            case 0: {
                                openManagePages();
                                break;
                            }
                            case 1: {
                                openNotifications();
                                break;
                            }
                            case 2: {
                                ActivityLauncher.Companion.getInstance()
                                        .openFaqPage(getContext());
                                break;
                            }
                            case 3: {
                                ActivityLauncher.Companion.getInstance()
                                        .sendFeedbackEmail(getContext());
                                break;
                            }
                            case 4: {
                                ActivityLauncher.Companion.getInstance()
                                        .shareApp(getContext());
                                break;
                            }
                            case 5: {
                                openPlayStore();
                                break;
                            }
                            case 6: {
                                ActivityLauncher.Companion.getInstance()
                                        .openTermsPage(getContext());
                                break;
                            }
                        }
                    }
                });
            } else if (holder.getItemViewType() == 2) {
                VersionViewHolder versionHolder = (VersionViewHolder) holder;
                // If the package lookup fails, the stack trace is printed and the row's text is
                // left unchanged.
                try {
                    PackageInfo pInfo = getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0);
                    String version = pInfo.versionName;
                    versionHolder.versionView.setText("Version - " + version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The last row shows the app version.
        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Rebinds every row, which is how badge changes get drawn.
         */
        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }

    /**
     * The bitmap must be stored before uploadPicture runs, because the upload sends
     * selectedBitmap. The full Uri string is kept so it can be saved on success.
     */
    private void onImageSelected(String imageFileName, Bitmap bitmap, Uri uri) {
        this.selectedBitmap = bitmap;
        uploadPicture(imageFileName, uri.toString());
    }

    private void uploadPicture(String imageFileName, final String fileUri) {
        // The dialog cannot be cancelled, so the user waits until the upload succeeds or fails.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.updating_profile_pic));
        dialog.show();
        binding.profileImageProgress.setVisibility(View.GONE);
        profileService.uploadProfilePic(selectedBitmap, imageFileName, new SimpleCallback() {
            @Override
            public void onFailure(Object data) {
                handleFailure((String) data);
            }

            @Override
            public void onSuccess(Object data) {
                handleSuccess((String) data);
            }

            // The server's returned path goes to the chat profile and to SessionHelper, so later
            // bindProfile calls load it.
            public void handleSuccess(String data) {
                binding.profileImage.setBackgroundColor(Color.TRANSPARENT);
                binding.profileImageProgress.setVisibility(View.GONE);
                FirebaseChatManager.getInstance().updateProfilePic(data);
                SessionHelper.getInstance().setProfilePicPath(data);
                SessionHelper.getInstance().setLocalPicUri(fileUri);
                dialog.dismiss();
            }

            public void handleFailure(String data) {
                // Reloads the picture from the session path, or the profile's path when none is
                // saved, replacing the preview shown before the upload.
                String localUri = SessionHelper.getInstance().getProfilePicPath();
                if (!TextUtils.isEmpty(localUri)) {
                    imageLoader.loadRoundedImageDirect(localUri, binding.profileImage);
                } else if (profile != null) {
                    imageLoader.loadCircularImage(profile.getProfilePicPath(), binding.profileImage);
                }
                binding.profileImageProgress.setVisibility(View.GONE);
                dialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not complete the action. please try again.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

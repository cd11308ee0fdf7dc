/*
 * Drives a panel where the user picks one of four avatar styles for a contact, previews it in
 * avatarView, and saves or resets it through AvatarCache. initViews must run before the panel is
 * used: it looks up the child views and wires the option icons to AvatarOptionListener and the
 * three buttons to onClick. Calling it again is cheap, because later calls only re-highlight the
 * stored type. Picking an option fetches a bitmap into avatarBitmap, which enables Save.
 * saveAvatar and resetAvatar do their AvatarCache work on a background thread and post the UI
 * cleanup back through view after a delay. updateTint keeps the icon highlighting, using image
 * tint lists from Lollipop on and colour filters before it.
 */
package com.elvoria.messenger.chat;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.room.AvatarEntity;

class AvatarEditor implements View.OnClickListener {

    private Button saveButton;
    private Button resetButton;
    private Button cancelButton;
    private View view;
    /**
     * Last bitmap returned by a successful fetch; it is null until then or after a failed fetch,
     * and saveAvatar refuses to save while it is null.
     */
    private Bitmap avatarBitmap;
    private String contactPhone;
    private ImageView avatarView;
    private ImageView flowerIcon;
    private ImageView xIcon;
    private ImageView loveIcon;
    private ImageView teddyIcon;
    /**
     * Option string of the last clicked icon, or empty for an unmatched id; it is only read as the
     * analytics attribute in saveAvatar, so it is null if Save is pressed before any pick.
     */
    private String selectedOption;
    /**
     * Built once in the constructor and used on Lollipop and later; the pre-Lollipop branches read
     * the same colours again through ContextCompat.
     */
    private ColorStateList primaryTint;
    private ColorStateList blackTint;
    private ProgressBar progressBar;
    /**
     * Passed to fetchAvatar, saveAvatar and showAvatar, and loaded as the plain contact picture
     * when no avatar is shown.
     */
    private String picPath;
    private AvatarCache avatarManager;
    /**
     * Set by the first initViews call so that later calls skip the view lookup and listener
     * wiring.
     */
    private boolean initialized = false;

    AvatarEditor(View view, String contactPhone, String picPath, ImageView avatarView) {
        this.view = view;
        this.contactPhone = contactPhone;
        this.picPath = picPath;
        this.avatarView = avatarView;
        primaryTint = ColorStateList.valueOf(view.getResources().getColor(R.color.colorPrimary));
        blackTint = ColorStateList.valueOf(view.getResources().getColor(R.color.black));

    }

    void initViews() {
        // Repeat calls only re-highlight the stored avatar type; the views and listeners from the
        // first call are kept.
        if (initialized) {
            updateTint(true);
            return;
        }
        avatarManager = AvatarCache.getInstance();
        flowerIcon = view.findViewById(R.id.iv_av_op_flower);
        xIcon = view.findViewById(R.id.iv_av_op_x);
        loveIcon = view.findViewById(R.id.iv_av_op_love);
        teddyIcon = view.findViewById(R.id.iv_av_op_teddy);
        saveButton = view.findViewById(R.id.button_avatar_save);
        resetButton = view.findViewById(R.id.button_avatar_reset);
        cancelButton = view.findViewById(R.id.button_avatar_cancel);
        progressBar = view.findViewById(R.id.pb_chat_avatars);
        // Hidden until a save or reset starts.
        progressBar.setVisibility(View.GONE);
        AvatarOptionListener listener = new AvatarOptionListener();
        xIcon.setOnClickListener(listener);
        flowerIcon.setOnClickListener(listener);
        loveIcon.setOnClickListener(listener);
        teddyIcon.setOnClickListener(listener);
        cancelButton.setOnClickListener(this);
        // Both buttons start disabled: Save is enabled by a successful fetch, Reset by
        // updateTint(true) finding a stored contact or by a fetch.
        saveButton.setEnabled(false);
        resetButton.setEnabled(false);
        saveButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        initialized = true;
        updateTint(true);
    }

    void show() {
        view.setVisibility(View.VISIBLE);
    }

    void hide() {
        view.setVisibility(View.GONE);
    }

    // false tints every option black; true highlights the avatar type stored for the contact
    private void updateTint(boolean useExisting) {
        if (!useExisting) {
            // setImageTintList exists from API 21; below it, a MULTIPLY colour filter with the
            // same colour is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flowerIcon.setImageTintList(blackTint);
                xIcon.setImageTintList(blackTint);
                loveIcon.setImageTintList(blackTint);
                teddyIcon.setImageTintList(blackTint);
            } else {
                flowerIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
                xIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
                loveIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
                teddyIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.black), PorterDuff.Mode.MULTIPLY);
            }
            return;
        }
        // This branch only tints the icon matching the stored type and leaves the other icons as
        // they are.
        AvatarEntity contact = AvatarCache.getInstance().getContact(contactPhone);
        if (contact != null) {
            String avatarType = contact.getAvatarType();
            // A stored type other than the four strings highlights no icon but still enables Reset
            // below.
            switch (avatarType) {
                case "x":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        xIcon.setImageTintList(primaryTint);
                    } else {
                        xIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case "teddy":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        teddyIcon.setImageTintList(primaryTint);
                    } else {
                        teddyIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case "love":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loveIcon.setImageTintList(primaryTint);
                    } else {
                        loveIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case "flower":
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        flowerIcon.setImageTintList(primaryTint);
                    } else {
                        flowerIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
            }
            resetButton.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the three buttons reach this method; the option icons have their own listener.
        switch (v.getId()) {
            case R.id.button_avatar_cancel:
                cancelAvatar();
                break;
            case R.id.button_avatar_reset:
                resetAvatar();
                break;
            case R.id.button_avatar_save:
                saveAvatar();
                break;
        }
    }

    private void resetAvatar() {
        // Both buttons are disabled first so a second tap cannot start another reset while the
        // background call runs.
        saveButton.setEnabled(false);
        resetButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // saveContact runs off the main thread; view.postDelayed brings the result back to the
        // main thread 500 ms later, where the panel closes and the plain contact picture is
        // restored.
        new Thread(){
            @Override
            public void run() {
                super.run();
                avatarManager.saveContact(contactPhone);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        Toast.makeText(view.getContext(), "Reset completed.", Toast.LENGTH_SHORT).show();
                        ImageCache.getInstance().loadCircularImageWithPlaceholder(picPath, avatarView, R.drawable.ic_person_black_24dp);
                    }
                }, 500);
            }
        }.start();
        // Runs at once on the calling thread, before the background work ends, so the highlight is
        // cleared straight away.
        updateTint(false);
    }

    /**
     * Drops an unsaved preview: a stored avatar is shown again and Reset stays usable, otherwise
     * the plain picture returns and Reset is disabled.
     */
    private void cancelAvatar() {
        if (AvatarCache.getInstance().getContact(contactPhone) != null) {
            AvatarCache.getInstance().showAvatar(contactPhone, avatarView, picPath);
            resetButton.setEnabled(true);
        } else {
            resetButton.setEnabled(false);
            ImageCache.getInstance().loadCircularImageWithPlaceholder(picPath, avatarView, R.drawable.ic_person_black_24dp);
        }
        saveButton.setEnabled(false);
        view.setVisibility(View.GONE);
        updateTint(false);
    }

    private void saveAvatar() {
        // The event is logged before the null check, so it is sent even when nothing is saved.
        Answers.getInstance().logCustom(new CustomEvent("Avatar Saved")
                .putCustomAttribute("type", selectedOption));
        if (avatarBitmap != null) {
            progressBar.setVisibility(View.VISIBLE);
            new SaveAvatarThread("avatar").start();
            // Disabled synchronously on the main thread, so repeated taps cannot start a second
            // save thread; only the next successful fetch enables it again.
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
            Toast.makeText(view.getContext(), "No avatar selected to save.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores avatarBitmap for the contact through AvatarCache.saveAvatar on its own thread, whose
     * name is the constructor argument, then posts the UI wrap-up to view 1000 ms later.
     */
    class SaveAvatarThread extends Thread {

        SaveAvatarThread(String avatar_thread) {
            super(avatar_thread);
        }

        @Override
        public void run() {
            super.run();
            avatarManager.saveAvatar(contactPhone, picPath, avatarBitmap);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    Toast.makeText(view.getContext(), "The selected avatar is saved", Toast.LENGTH_SHORT).show();
                }
            }, 1000);
        }
    }

    /**
     * Each icon click blacks out all four icons with updateTint(false), highlights the clicked
     * one, then asks AvatarCache for that style's bitmap for picPath.
     */
    private class AvatarOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Stays empty when the id matches no icon and is then passed to fetchAvatar as is.
            String opt = "";
            switch (v.getId()) {
                case R.id.iv_av_op_x:
                    opt = "x";
                    updateTint(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        xIcon.setImageTintList(primaryTint);
                    } else {
                        xIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case R.id.iv_av_op_teddy:
                    opt = "teddy";
                    updateTint(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        teddyIcon.setImageTintList(primaryTint);
                    } else {
                        teddyIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case R.id.iv_av_op_love:
                    opt = "love";
                    updateTint(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        loveIcon.setImageTintList(primaryTint);
                    } else {
                        loveIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case R.id.iv_av_op_flower:
                    opt = "flower";
                    updateTint(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        flowerIcon.setImageTintList(primaryTint);
                    } else {
                        flowerIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
            }
            selectedOption = opt;
            avatarManager.fetchAvatar(picPath, opt, new SimpleCallback<Bitmap, String>() {
                @Override
                public void onSuccess(Bitmap result) {
                    onBitmapLoaded(result);
                }

                @Override
                public void onFailure(String object) {
                    onLoadError(object);
                }

                // Success keeps the bitmap for saveAvatar, previews it in avatarView and enables
                // Save and Reset.
                public void onBitmapLoaded(Bitmap bitmap) {
                    avatarBitmap = bitmap;
                    avatarManager.showBitmap(avatarView, bitmap);
                    saveButton.setEnabled(true);
                    resetButton.setEnabled(true);
                }

                // Failure drops any earlier bitmap, so saveAvatar's null check blocks saving it,
                // and clears every highlight; Reset is left as it was.
                public void onLoadError(String error) {
                    avatarBitmap = null;
                    saveButton.setEnabled(false);
                    updateTint(false);
                    Toast.makeText(view.getContext(), "Could not load the selected avatar.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

/*
 * Shows one user's selfies in a two-column grid that loads more as the user scrolls. Loading goes
 * through the inherited loadPage, with the id of the last loaded selfie as cursor and 0 after a
 * reset. When userId is non-zero it also fills a profile header from ProfileApiClient. The add
 * button opens CommentsSheetFragment as a dialog aimed at this fragment, and an image that comes
 * back through onActivityResult is opened in SelfieImagePreviewActivity. It shares the
 * returningFromSlideShow flag with the slide show: a tap sets it, and onResume then redraws the
 * kept list instead of reloading.
 */
package com.elvoria.messenger.selfie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elvoria.messenger.R;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.network.OtherUserProfileDetails;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.sticker.SelfieImagePreviewActivity;
import com.elvoria.messenger.util.EndlessScrollListener;

import java.util.ArrayList;

public class UserSelfieGridFragment extends SelfieListFragment {

    private EndlessScrollListener scrollListener;
    /**
     * Set when a batch comes back shorter than EndlessScrollListener.DEFAULT_VALUE. loadNextPage
     * then does nothing until resetFeed clears it.
     */
    private boolean endReached = false;
    /**
     * Set by resetFeed and cleared by loadNextPage; showSelfies picks its first notification by
     * it.
     */
    private boolean reloading = false;
    private ProfileApiClient profileApi = new ProfileApiClient();

    public static UserSelfieGridFragment newInstance(String mobileNo, String selfieViewingContext) {
        Bundle args = new Bundle();
        args.putString("mobile_no", mobileNo);
        args.putString("account_type", selfieViewingContext);
        UserSelfieGridFragment fragment = new UserSelfieGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance plus the form_Profile flag.
     */
    public static UserSelfieGridFragment newInstanceWithProfile(String mobileNo, String selfieViewingContext, boolean fromProfileForm) {
        Bundle args = new Bundle();
        args.putString("mobile_no", mobileNo);
        args.putString("account_type", selfieViewingContext);
        args.putBoolean("form_Profile", fromProfileForm);
        UserSelfieGridFragment fragment = new UserSelfieGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static UserSelfieGridFragment newInstanceForUser(String mobileNo, int userId, String selfieViewingContext) {
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putString("account_type", selfieViewingContext);
        args.putString("mobile_no", mobileNo);
        UserSelfieGridFragment fragment = new UserSelfieGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the add button follows accountType and fromProfileForm each
        // time.
        updateControls();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 2);
        binding.selfiesList.rvSelfies.setLayoutManager(lm);
        scrollListener = new EndlessScrollListener(lm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                loadNextPage(page);
            }
        };
        binding.selfiesList.rvSelfies.addOnScrollListener(scrollListener);
        // A non-zero userId shows the friend header, removes the content padding and fetches that
        // user's profile into it.
        if (userId != 0) {
            binding.selfiesFriendsAppBar.appBarLayout4.setVisibility(View.VISIBLE);
            binding.contentContainer.setPadding(0, 0, 0, 0);
            loadProfileDetails(userId);
        }
        binding.addSelfieFab.setOnClickListener(view1 -> openSelfieDialog());
        if (fromProfileForm) {
            binding.contentContainer.setPadding(0, 0, 0, 0);
        }
    }

    private void openSelfieDialog() {
        // The sheet reports back to this fragment as its target, with request code 2.
        CommentsSheetFragment dialogFragment = CommentsSheetFragment.newInstance(2);
        dialogFragment.setTargetFragment(this, 2);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "SELFIE_DIALOGUE_FRAGMENT");
    }

    private void loadProfileDetails(int userId) {
        // On success, fills the header with picture, full name and the two counts, each count
        // above its label. A failure leaves the header untouched.
        profileApi.getOtherUser(userId, new SimpleCallback() {
            @Override
            public void onSuccess(Object data) {
                showProfile((OtherUserProfileDetails) data);
            }

            @Override
            public void onFailure(Object errorMessage) {
                handleFailure((String) errorMessage);
            }

            public void showProfile(OtherUserProfileDetails data) {
                imageLoader.loadCircularImage(data.getMProfilePicPath(), binding.selfiesFriendsAppBar.ivUserPic);
                binding.selfiesFriendsAppBar.tvUserName.setText(data.getMFirstName() + " " + data.getMLastName());
                binding.selfiesFriendsAppBar.tvUserFriends.setText(data.getMShoutCount() + "\nFriends");
                binding.selfiesFriendsAppBar.tvUserFollowers.setText(data.getMCFollowing() + "\nFollowers");
            }

            public void handleFailure(String errorMessage) {

            }
        });
    }

    /**
     * currentPage holds the last selfie id, not a page number, and that id must parse as an int.
     * Example: a list ending with id "57" requests with 57.
     */
    private void loadNextPage(int page) {
        if (!endReached && selfies.size() > 0) {
            reloading = false;
            currentPage = Integer.parseInt(selfies.get(selfies.size() - 1).getSelfieId());
            loadPage(currentPage);
        }
    }

    @Override
    protected void onSelfiesLoaded(ArrayList<SelfieItem> selfies, SelfieItem user) {
        super.onSelfiesLoaded(selfies, user);
        // Checked before the append. With nothing loaded, only an "own" account sees the empty
        // view; any other viewer gets a plain empty grid.
        if (selfies.size() == 0 && this.selfies.isEmpty()) {
            if (accountType.equals("own")) {
                binding.noItemContainer.setVisibility(View.VISIBLE);
            } else {
                binding.noItemContainer.setVisibility(View.GONE);
            }
        } else {
            binding.noItemContainer.setVisibility(View.GONE);
        }
        endReached = selfies.size() < EndlessScrollListener.DEFAULT_VALUE;
        // Batches that arrive while returningFromSlideShow is set are neither added nor shown.
        if (!SelfieSlideShowState.returningFromSlideShow) {
            this.selfies.addAll(selfies);
            showSelfies(this.selfies);
        }
        binding.selfiesList.srlSelfieRefresh.setRefreshing(false);
    }

    /**
     * The shared selfie app bar is hidden every time. The add button shows unless viewing a friend
     * or arriving from the profile form.
     */
    private void updateControls() {
        binding.selfiesAppBar.appBarLayout5.setVisibility(View.GONE);
        if ("friend".equals(accountType) || fromProfileForm) {
            binding.addSelfieFab.setVisibility(View.GONE);
        } else {
            binding.addSelfieFab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every result goes to imageHelper.handleCropResult. When it reports an image, only its Uri is
     * passed on, as the data of SelfieImagePreviewActivity; the Bitmap is not used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageHelper.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri imageUri, Bitmap bitmap) {
                Intent uploadIntent = new Intent(getContext(), SelfieImagePreviewActivity.class);
                uploadIntent.setData(imageUri);
                startActivity(uploadIntent);
            }

            @Override
            public void onError(Throwable error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.could_not_complete_the_action, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onReloadRequested() {
        super.onReloadRequested();
        resetFeed();
    }

    /**
     * Empties the list and redraws before requesting from cursor 0. Clearing
     * returningFromSlideShow lets onSelfiesLoaded append this first page.
     */
    private void resetFeed() {
        reloading = true;
        endReached = false;
        currentPage = 0;
        selfies.clear();
        SelfieSlideShowState.returningFromSlideShow = false;
        adapter.notifyDataSetChanged();
        loadPage(currentPage);
    }

    private void showSelfies(ArrayList<SelfieItem> allSelfies) {
        adapter.replaceItems(allSelfies);
        if (reloading) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(adapter.getItemCount(), allSelfies.size() - 1);
        }
        // Whichever branch runs, this final call redraws the whole grid.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on every resume, so the first display and any return other than from the slide show
     * clear and reload the feed. Only a slide-show return redraws the kept list.
     */
    public void onResume() {
        super.onResume();
        if (SelfieSlideShowState.returningFromSlideShow) {
            SelfieSlideShowState.returningFromSlideShow = false;
            if (selfies.size() > 0) {
                scrollListener.resetState();
                showSelfies(selfies);
            }
        } else {
            resetFeed();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected SelfieGridAdapter.SelfieClickListener createClickListener() {
        return new SelfieGridAdapter.SelfieClickListener() {
            @Override
            public void onSelfieClicked(int selfieIndex, String selfieViewingContext) {
                // Set before launching so the next onResume keeps the list rather than reloading.
                SelfieSlideShowState.returningFromSlideShow = true;
                Intent intent = new Intent(getActivity(), SelfieSlideShowActivity.class);
                intent.putExtra("position", selfieIndex);
                // Unlike the public grid there is no filter, so selfies itself goes to the slide
                // show and the tapped index matches it directly.
                SelfieSlideShowState.slideShowItems = selfies;
                intent.putExtra("account_type", selfieViewingContext);
                intent.putExtra("mobile_no", mobileNo);
                getActivity().startActivity(intent);
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                Log.d("Morgan", "result -> camera permission");
                // A denied camera permission skips the default handling
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Profile screen variant that reloads the profile each time it starts and opens the shout-outs
 * list flagged as coming from the selfie slide show.
 */
package com.elvoria.messenger.profile;

import android.content.Intent;
import android.os.Bundle;

public class ShoutOutsFragment extends ProfileFragment {

    public static ShoutOutsFragment newInstance(String profileType, String otherNo) {
        ShoutOutsFragment fragment = new ShoutOutsFragment();

        Bundle args = new Bundle();
        args.putString(ProfileLauncher.EXTRA_PROFILE_TYPE, profileType);
        args.putString(ProfileLauncher.EXTRA_OTHER_NO, otherNo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The inherited userName may be null, in which case an empty string is passed instead.
        loadProfile(userName != null ? userName : "");
    }

    @Override
    protected void openShoutOuts() {
        startActivity(new Intent(getActivity(), ShoutOutsListActivity.class).putExtra("is_from_selfie_slide_show", true));
    }


}

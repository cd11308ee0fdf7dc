/*
 * Starts ProfileActivity, passing the profile type (TYPE_OWN or TYPE_FRIEND) and the other number
 * as string extras under the keys defined here.
 */
package com.elvoria.messenger.profile;

import android.content.Context;
import android.content.Intent;

public class ProfileLauncher {
    public static String EXTRA_PROFILE_TYPE = "profile_type";
    public static String EXTRA_OTHER_NO = "other_no";
    public static String TYPE_OWN = "own";
    public static String TYPE_FRIEND = "friend";

    public static void start(Context context, String profileType, String otherNo) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE_TYPE, profileType);
        intent.putExtra(EXTRA_OTHER_NO, otherNo);
        context.startActivity(intent);
    }
}

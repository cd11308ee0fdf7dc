/*
 * Opens SelfiesActivity from the given Context with the target mobile number and viewing context
 * as extras; startUserSelfies also passes a user id.
 */
package com.elvoria.messenger.selfie;

import android.content.Context;
import android.content.Intent;

public class SelfieLauncher {

    public static void startSelfies(Context context, String toNumber, String selfieViewingContext) {
        Intent intent = new Intent(context, SelfiesActivity.class);
        intent.putExtra("mobile_no", toNumber);
        intent.putExtra("account_type", selfieViewingContext);
        context.startActivity(intent);
    }

    /**
     * type goes under the same account_type key that startSelfies uses for selfieViewingContext,
     * and userId under user_id.
     */
    public static void startUserSelfies(Context context, String mobileNo, String type, int userId) {

        Intent intent = new Intent(context, SelfiesActivity.class);
        intent.putExtra("account_type", type);
        intent.putExtra("user_id", userId);
        intent.putExtra("mobile_no", mobileNo);
        context.startActivity(intent);
    }
}

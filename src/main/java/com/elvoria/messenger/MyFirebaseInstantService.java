package com.elvoria.messenger;

import android.util.Log;

import com.elvoria.messenger.session.UserSession;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Handles push token refreshes and stores the new token in UserSession.
 */
public class MyFirebaseInstantService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstantService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
	super.onTokenRefresh();
	String recentToken = FirebaseInstanceId.getInstance().getToken();
	saveToken(recentToken);
	sendRegistrationToServer(recentToken);
    }

    /**
     * Only stores the token in UserSession; no request is sent from here.
     */
    private void sendRegistrationToServer(String token) {
	Log.e(TAG, "sendRegistrationToServer");
	UserSession.getInstance().setFirebaseTokenId(token);
    }

    private void saveToken(String token) {
    }
}

/*
 * Reacts to a refreshed Firebase instance-id token by storing it in UserSession and then asking
 * FirebaseAuthManager to push the stored token to the server.
 */
package com.elvoria.messenger;

import android.util.Log;

import com.elvoria.messenger.firebase.FirebaseAuthManager;
import com.elvoria.messenger.session.UserSession;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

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
     * Stores the token in UserSession and sends it to the server.
     */
    private void sendRegistrationToServer(String token) {
	Log.e(TAG, "sendRegistrationToServer");
	UserSession.getInstance().setFirebaseTokenId(token);
	FirebaseAuthManager.updateFirebaseTokenOnServer();
    }

    private void saveToken(String token) {
    }
}

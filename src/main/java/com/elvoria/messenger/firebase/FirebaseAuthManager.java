package com.elvoria.messenger.firebase;

import android.net.Uri;
import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.core.AppPreferences;
import com.google.android.gms.b.a_2;
import com.google.android.gms.b.e_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.i;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class FirebaseAuthManager
{

    public static void updateFirebaseTokenOnServer()
    {
        String token = AppPreferences.getInstance().getFirebaseTokenId();

        Log.i(TAG, "updateFirebaseTokenOnServer() -> updating Firebase token id on server");
        NotificationApi.getInstance().updateToken(token, new SimpleCallback<String, String>() {

            @Override
            public void onSuccess(String response)
            {

            }

            @Override
            public void onFailure(String e)
            {

            }

        });
    }


    public static void removeFirebaseTokenOnServer()
    {
        NotificationApi.getInstance().updateToken("", new SimpleCallback<String, String>() {

            @Override
            public void onSuccess(String response)
            {

            }

            @Override
            public void onFailure(String e)
            {

            }
        });
    }

    interface AuthCallback
    {
        void onSuccess(Map<String, String> userValues);

        void onFailure();
    }


    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String TAG = "com.elvoria.messenger.firebase.f";

    private FirebaseAuth mFirebaseAuth;
    private i mFirebaseUser;

    FirebaseAuthManager()
    {
        // Initialize Firebase Auth
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseUser = mFirebaseAuth.a();
    }


    void authenticateUser(final AuthCallback listener)
    {
        /*
        * CURRENTLY there is NO 1:1 relationship between phone no
        * and email id. We are generating a fake email-id
        * and password through phone no
        * (So as long as user is using the same cell-phoneNo, user
        * will be authenticated as same user)
        * */

        if (mFirebaseUser == null) {
            signInOrSignUp(FakeCredentials.getFakeEmail(),
                    FakeCredentials.getFakePassword(),
                    listener);
        } else {
            // UPDATE the profile details of the signed in user
            changeFirebaseProfileDetails();
            listener.onSuccess(getUserValues(mFirebaseUser));
        }
    }

    private void changeFirebaseProfileDetails()
    {
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(UserSession.getFirstName())
                .setPhotoUri(Uri.parse(UserSession.getProfilePicPath()))
                .build();

        mFirebaseUser.a(profileUpdates)
                .a(new a_2<Void>() {
                    @Override
                    public void onComplete(e_2<Void> task)
                    {
                        if (task.b()) {
                            Log.i(TAG, "User profile updated.");
                        }
                    }
                });
    }


    // Sign in first; if that fails, try to create the account
    @SneakyThrows
    private void signInOrSignUp(final String email, final String password, final AuthCallback listener)
    {
        Log.i(TAG, "Doing Firebase email sign in with email: "+email);
        try{
            mFirebaseAuth.a(email, password)
                    .a(new a_2<Object>() {
                        @Override
                        public void onComplete(e_2<Object> task)
                        {
                            if (task.b()) {
                                Log.d(TAG, "signUp:success");
                                onSuccessfulAuthentication(listener);

                            } else {
                                Log.w(TAG, "signUp:failure", task.d());
                                signUp(email, password, listener);
                            }
                        }
                    });
        }catch (Exception e)
        {
            throw new IllegalAccessException("Security");
        }
    }

    private void onSuccessfulAuthentication(final AuthCallback listener)
    {
        // INIT user
        mFirebaseUser = mFirebaseAuth.a();
        changeFirebaseProfileDetails();

        listener.onSuccess(getUserValues(mFirebaseUser));
    }

    private void signUp(String email, String password, final AuthCallback listener)
    {
        mFirebaseAuth.b(email, password)
                .a(new a_2<Object>() {
                    @Override
                    public void onComplete(e_2<Object> task)
                    {
                        if (task.b()) {
                            Log.d(TAG, "signUp:success");
                            onSuccessfulAuthentication(listener);
                        } else {
                            Log.w(TAG, "signUp:failure", task.d());
                            listener.onFailure();
                        }
                    }
                });
    }

    public void signout() {
        mFirebaseAuth.c();
        mFirebaseUser = null;
    }

    private Map<String, String> getUserValues(final i user)
    {
        Map<String, String> userValues = new HashMap<>();
        userValues.put(KEY_NAME, user.a());
        userValues.put(KEY_EMAIL, user.c());
        userValues.put(KEY_UID, user.f());
        return userValues;
    }
}

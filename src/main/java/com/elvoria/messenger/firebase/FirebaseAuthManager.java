/*
 * Signs the device user into Firebase Authentication with email credentials derived from the
 * mobile number, and pushes or clears the notification token on the app server. authenticateUser
 * reuses a user already cached from FirebaseAuth. Otherwise it tries sign-in and falls back to
 * account creation on any sign-in failure. On success it refreshes the profile name and photo from
 * UserSession, then reports name, email and uid through AuthCallback. mFirebaseUser is read in the
 * constructor and after each successful sign-in or sign-up, and signout clears it.
 */
package com.elvoria.messenger.firebase;

import android.net.Uri;
import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.network.NotificationApi;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.core.AppPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class FirebaseAuthManager
{

    /**
     * Sends the token stored in AppPreferences. Both callbacks are empty, so failures are neither
     * retried nor reported.
     */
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


    /**
     * Sends an empty string through the same token update call, again ignoring the outcome.
     */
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

    /**
     * onSuccess receives the name, email and uid map. onFailure fires only when both sign-in and
     * the sign-up that follows it fail.
     */
    interface AuthCallback
    {
        void onSuccess(Map<String, String> userValues);

        void onFailure();
    }


    /**
     * These map keys are shared with callers. FirebaseUserManager reads the uid by the literal
     * "uid", so renaming this key breaks it.
     */
    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String TAG = "com.elvoria.messenger.firebase.f";

    private FirebaseAuth mFirebaseAuth;
    private FirebaseUser mFirebaseUser;

    FirebaseAuthManager()
    {
        // Initialize Firebase Auth
        mFirebaseAuth = FirebaseAuth.getInstance();
        // Null when no session is stored, which sends authenticateUser down the sign-in path.
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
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
            // Returns at once, while the profile update still runs in the background.
            listener.onSuccess(getUserValues(mFirebaseUser));
        }
    }

    private void changeFirebaseProfileDetails()
    {
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(UserSession.getFirstName())
                .setPhotoUri(Uri.parse(UserSession.getProfilePicPath()))
                .build();

        // The result is only logged, so a failed profile update never reaches the caller.
        mFirebaseUser.updateProfile(profileUpdates)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isSuccessful()) {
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
        // Only an exception thrown while starting the task is caught here. It is rethrown as a
        // checked IllegalAccessException, which @SneakyThrows lets escape without a throws clause.
        // Failures of the sign-in itself arrive in onComplete.
        try{
            mFirebaseAuth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task)
                        {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "signUp:success");
                                onSuccessfulAuthentication(listener);

                            } else {
                                Log.w(TAG, "signUp:failure", task.getException());
                                // Any sign-in failure, not only a missing account, leads to an
                                // attempt to create the account with the same credentials.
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
        mFirebaseUser = mFirebaseAuth.getCurrentUser();
        // Must come after mFirebaseUser is refreshed, since the profile update and getUserValues
        // both read that field.
        changeFirebaseProfileDetails();

        listener.onSuccess(getUserValues(mFirebaseUser));
    }

    private void signUp(String email, String password, final AuthCallback listener)
    {
        mFirebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task)
                    {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signUp:success");
                            onSuccessfulAuthentication(listener);
                        } else {
                            Log.w(TAG, "signUp:failure", task.getException());
                            listener.onFailure();
                        }
                    }
                });
    }

    public void signout() {
        mFirebaseAuth.signOut();
        // Clearing the cached user makes the next authenticateUser sign in again instead of
        // reusing the old user.
        mFirebaseUser = null;
    }

    private Map<String, String> getUserValues(final FirebaseUser user)
    {
        Map<String, String> userValues = new HashMap<>();
        userValues.put(KEY_NAME, user.getDisplayName());
        userValues.put(KEY_EMAIL, user.getEmail());
        userValues.put(KEY_UID, user.getUid());
        return userValues;
    }
}

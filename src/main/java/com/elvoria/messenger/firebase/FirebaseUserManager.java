/*
 * Creates the app user's Firebase record. It builds an FUser and authenticates through
 * FirebaseAuthManager. On success it saves the uid locally, sends it to the profile server, and
 * writes the user node plus a mobile-number index. The caller's callback runs only after
 * onFirebaseUserAuthenticated returns, so success handlers can already read the saved id from
 * AppPreferences. It also forwards name updates and friend-chat entries to ChatContactDatabase,
 * and sign-out to the auth manager.
 */
package com.elvoria.messenger.firebase;

import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.network.ProfileApiClient;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.core.AppPreferences;
import com.google.firebase.database.DatabaseReference;

import java.util.Map;

class FirebaseUserManager {

    private static final String TAG = "com.elvoria.messenger.firebase.c";

    private DatabaseReference mReference;
    private ChatContactDatabase mApi;

    private FirebaseAuthManager mAuthentication;

    FirebaseUserManager(DatabaseReference reference, ChatContactDatabase api) {
        this.mReference = reference;
        this.mApi = api;
        mAuthentication = new FirebaseAuthManager();
    }


    void createFirebaseUser(String firstName,
                            String lastName,
                            String profilePicPath,
                            String mobileNumber,
                            String countryISO,
                            final String photoUrl,
                            final SimpleCallback<String, String> listener) {

        // CREATE a fUser object to be added in Firebase DB
        final FUser fUser = ChatContactFactory
                .createFUser(firstName,
                        lastName,
                        profilePicPath,
                        mobileNumber,
                        countryISO,
                        photoUrl);

        authenticateUserInFirebase(fUser, listener);
    }

    private void authenticateUserInFirebase(final FUser fUser, final SimpleCallback<String, String> listener) {
        FirebaseAuthManager.AuthCallback callback = new FirebaseAuthManager.AuthCallback() {
            @Override
            public void onSuccess(Map<String, String> userValues) {
                Log.e(TAG, "authenticateUserInFirebase() SUCCESS ");
                onFirebaseUserAuthenticated(userValues, fUser);
                // Called even when the uid was rejected below, so the listener may receive a null
                // or one-character id.
                listener.onSuccess(userValues.get("uid"));
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "authenticateUserInFirebase() FAILURE ");
                listener.onFailure("Authentication problem.");
            }
        };

        mAuthentication.authenticateUser(callback);
    }

    private void onFirebaseUserAuthenticated(final Map<String,String> userValues, final FUser fUser) {
        String firebaseId = userValues.get("uid");

        // A null or one-character uid skips all saving; for example, "a" is ignored while "ab" is
        // kept.
        if (firebaseId != null && firebaseId.length() > 1) {
            // SAVE FirebaseId locally
            saveFirebaseIdInLocal(firebaseId);
            fUser.setObjectId(firebaseId);

            /*
              SAVE FBUid for the user on the server
             */
            new ProfileApiClient().updateUserFirebaseObjectId(firebaseId, null);
            /*
              Add User to Firebase
              */
            addUserInFirebase(fUser, firebaseId);
        }
    }

    private void saveFirebaseIdInLocal(final String firebaseId) {
        // SAVE firebase objectId locally
        AppPreferences.getInstance()
                .setFirebaseObjectId(firebaseId);
    }

    private void addUserInFirebase(final FUser fUser, final String firebaseId) {
        /*
         SAVE User with firebaseId in Firebase
         */

        if (firebaseId != null && !firebaseId.equals("")) {
            // updateChildren merges, so children of the user node that are absent from
            // fUser.toMap() are left in place.
            mReference
                    .child("User")
                    .child(firebaseId)
                    .updateChildren(fUser.toMap());

            // Index from phone number to Firebase id, read back by
            // ChatContactDatabase.getObjectIdForMobileNo.
            mReference
                    .child("MobileNumbers")
                    .child(fUser.getPhone())
                    .child("userObjectId")
                    .setValue(firebaseId);
        }
    }

    void updateUserName(String firstName, String lastName) {
        mApi.updateMyName(firstName, lastName);
    }

    /**
     * Writes my entry into the friend's list at User/<chatId>/chats/<my mobile number>, so that
     * entry is keyed by my phone number rather than by my Firebase id.
     */
    void addMyChatEntryInFriendChats(final String chatId) {
        Map values = ChatContactFactory.createChatContactValues(UserSession.getFirebaseObjectId(), chatId);
        mApi.updateChatContactToFriendsList(UserSession.getMobileNumber(), chatId, values);
    }

    public void signout() {
        mAuthentication.signout();
    }
}

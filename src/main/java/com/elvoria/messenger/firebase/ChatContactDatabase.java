/*
 * Reads and writes the signed-in user's chat-contact list and profile fields in the Firebase
 * Realtime Database, under User/<id>/chats and sibling children, plus one-shot lookups in the
 * Message and MobileNumbers branches. Most methods take the user id from AppPreferences, but
 * getChatContact and subscribeToChatContacts take it from UserSession, so both must hold the id
 * before those calls. Writes carry no completion listener, and reads hand their snapshots to the
 * caller's ValueEventListener.
 */
package com.elvoria.messenger.firebase;

import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.core.AppPreferences;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

public class ChatContactDatabase
{

    public static final String TAG = "com.elvoria.messenger.firebase.e";
    private DatabaseReference mReference;

    ChatContactDatabase(DatabaseReference reference) {
        this.mReference = reference;
    }

    void updateRecentIdForChatContact(String conversationId, String recentId) {
        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("chats")
                .child(conversationId)
                .child("recentId")
                .setValue(recentId);
    }

    /**
     * Replaces the whole contact node at chats/<chatRow> with the serialized FChatContact, so any
     * child not present in the object is dropped.
     */
    void addChatContactToMyList(final String chatRow, final FChatContact chatContact) {
        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("chats")
                .child(chatRow)
                .setValue(chatContact);
    }

    /**
     * Merges only the given keys into the friend's entry for me at User/<friendId>/chats/<myId>,
     * leaving the entry's other keys untouched.
     */
    void updateChatContactToFriendsList(String myId, String friendId, Map<String, Object> values) {
        mReference.child("User")
                .child(friendId)
                .child("chats")
                .child(myId)
                .updateChildren(values);
    }

    void getChatContact(final String objectId, ValueEventListener valueEventListener) {
        mReference.child("User")
                .child(UserSession.getFirebaseObjectId())
                .child("chats")
                .child(objectId)
                .addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * The listener stays attached. It fires once with the current list and again on every later
     * change, until removeSubscriptionToChatContacts gets the same listener instance. A null
     * listener is ignored.
     */
    void subscribeToChatContacts(final ValueEventListener eventListener) {
        Log.e(TAG, ">>>>>>>> subscribeToChatContacts");
        if(eventListener != null) {
            mReference.child("User").child(UserSession.getFirebaseObjectId()).child("chats").addValueEventListener(eventListener);
        }
    }

    void removeSubscriptionToChatContacts(final ValueEventListener eventListener) {
        if(eventListener != null) {
            Log.e(TAG, "|||||||| subscription for contacts STOPPED");
            mReference.child("User").child(AppPreferences.getInstance().getFirebaseObjectId()).child("chats").removeEventListener(eventListener);
        }
    }

    void getChatContacts(ValueEventListener valueEventListener) {
        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("chats")
                .addListenerForSingleValueEvent(valueEventListener);
    }

    void updateProfilePic(String picPath) {
        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("picture")
                .setValue(picPath);
    }

    /**
     * Makes three independent writes rather than one update, so readers may briefly see firstname
     * or lastname changed before fullname. fullname joins the two with a space, so "Ana" and "Lee"
     * give "Ana Lee".
     */
    void updateMyName(String firstName, String lastName) {
        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("firstname")
                .setValue(firstName);

        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("lastname")
                .setValue(lastName);

        mReference.child("User")
                .child(AppPreferences.getInstance().getFirebaseObjectId())
                .child("fullname")
                .setValue(firstName+" "+lastName);
    }

    void getMessageObject(String messageId, ValueEventListener valueEventListener) {
        mReference.child("Message").child(messageId).addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Looks up MobileNumbers/<chatId>, the index that FirebaseUserManager fills with a
     * userObjectId child when it adds a user.
     */
    void getObjectIdForMobileNo(final String chatId, ValueEventListener valueEventListener) {
        mReference
                .child("MobileNumbers")
                .child(chatId)
                .addListenerForSingleValueEvent(valueEventListener);
    }

}

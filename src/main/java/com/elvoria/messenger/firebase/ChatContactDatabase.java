package com.elvoria.messenger.firebase;

import android.util.Log;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.core.AppPreferences;
import com.google.firebase.database.e_2;
import com.google.firebase.database.n;

import java.util.Map;

public class ChatContactDatabase
{

    public static final String TAG = "com.elvoria.messenger.firebase.e";
    private e_2 mReference;

    ChatContactDatabase(e_2 reference) {
        this.mReference = reference;
    }

    void updateRecentIdForChatContact(String conversationId, String recentId) {
        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("chats")
                .a(conversationId)
                .a("recentId")
                .a((Object) recentId);
    }

    void addChatContactToMyList(final String chatRow, final FChatContact chatContact) {
        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("chats")
                .a(chatRow)
                .a(chatContact);
    }

    void updateChatContactToFriendsList(String myId, String friendId, Map<String, Object> values) {
        mReference.a("User")
                .a(friendId)
                .a("chats")
                .a(myId)
                .a(values);
    }

    void getChatContact(final String objectId, n valueEventListener) {
        mReference.a("User")
                .a(UserSession.getFirebaseObjectId())
                .a("chats")
                .a(objectId)
                .b(valueEventListener);
    }

    void subscribeToChatContacts(final n eventListener) {
        Log.e(TAG, ">>>>>>>> subscribeToChatContacts");
        if(eventListener != null) {
            mReference.a("User").a(UserSession.getFirebaseObjectId()).a("chats").a(eventListener);
        }
    }

    void removeSubscriptionToChatContacts(final n eventListener) {
        if(eventListener != null) {
            Log.e(TAG, "|||||||| subscription for contacts STOPPED");
            mReference.a("User").a(AppPreferences.getInstance().getFirebaseObjectId()).a("chats").c(eventListener);
        }
    }

    void getChatContacts(n valueEventListener) {
        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("chats")
                .b(valueEventListener);
    }

    void updateProfilePic(String picPath) {
        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("picture")
                .a((Object) picPath);
    }

    void updateMyName(String firstName, String lastName) {
        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("firstname")
                .a((Object) firstName);

        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("lastname")
                .a((Object) lastName);

        mReference.a("User")
                .a(AppPreferences.getInstance().getFirebaseObjectId())
                .a("fullname")
                .a((Object) (firstName+" "+lastName));
    }

    void getMessageObject(String messageId, n valueEventListener) {
        mReference.a("Message").a(messageId).b(valueEventListener);
    }

    void getObjectIdForMobileNo(final String chatId, n valueEventListener) {
        mReference
                .a("MobileNumbers")
                .a(chatId)
                .b(valueEventListener);
    }

}

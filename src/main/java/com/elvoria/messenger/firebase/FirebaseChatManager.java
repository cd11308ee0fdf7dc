/*
 * Process-wide singleton that owns one root DatabaseReference and shares it with a
 * ChatContactDatabase and a FirebaseUserManager. It hands profile and chat-list work to those two
 * and writes friend rows, read state and messages itself. Linking a friend is a chain of one-shot
 * reads: phone to user id, then user id to profile, then a row on each side. Contact observers are
 * mapped to the listener registered for them. Paths under the current user's chats, and the
 * friend-side row keys, come from UserSession at call time, so a session must exist before those
 * calls.
 */
package com.elvoria.messenger.firebase;

import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.network.SimpleCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the chat side of Firebase: the user's own node, the chat list under User/{me}/chats
 * (keyed by the friend's phone, or the group id), and one-to-one messages under Message/{conversationId}.
 * Groups are written by GroupChatManager on the same reference.
 */
public class FirebaseChatManager {

    /**
     * Receives the whole contact list each time, not a diff. It gets one delivery from
     * getChatContactsData, or one on every change while it is subscribed.
     */
    public interface ChatContactsObserver {
        void onUpdateAvailable(List<FChatContact> contacts);
    }

    /**
     * Created lazily by getInstance; every caller then shares the same reference and helpers.
     */
    private static FirebaseChatManager instance;

    private DatabaseReference mReference;
    private ChatContactDatabase mChatDatabase;
    private FirebaseUserManager mUserManager;
    /**
     * Holds the exact listener object registered for each observer, because Firebase removes a
     * listener by that same instance.
     */
    private final Map<ChatContactsObserver, ValueEventListener> mSubscriptions = new HashMap<>();

    /**
     * Order matters: the root reference comes first, the chat database is built on it, and the
     * user manager receives both, so all three write under one root.
     */
    private FirebaseChatManager() {
        mReference = FirebaseDatabase.getInstance().getReference();
        mChatDatabase = new ChatContactDatabase(mReference);
        mUserManager = new FirebaseUserManager(mReference, mChatDatabase);
    }

    /**
     * Synchronized so two threads making the first call cannot each create a separate instance.
     */
    public static synchronized FirebaseChatManager getInstance() {
        if (instance == null) {
            instance = new FirebaseChatManager();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return mReference;
    }

    public void addMyUserEntryInFirebase(String firstName, String lastName, String profilePicPath,
                                         String mobileNumber, String countryISO, String photoUrl,
                                         SimpleCallback<String, String> listener) {
        mUserManager.createFirebaseUser(firstName, lastName, profilePicPath, mobileNumber, countryISO, photoUrl, listener);
    }

    public void updateUserName(String firstName, String lastName) {
        mUserManager.updateUserName(firstName, lastName);
    }

    public void updateProfilePic(String picPath) {
        mChatDatabase.updateProfilePic(picPath);
    }

    public void signout() {
        mUserManager.signout();
    }

    /**
     * Once the phone belongs to a user, each friend gets a row about the other: mine keyed by the friend's
     * phone, the friend's keyed by mine. A phone no user has registered (or a group id) adds nothing.
     */
    public void whenNewFriendAdded(final String phone) {
        // The mapping node must hold a String under "userObjectId". A missing value or any other
        // type ends the chain here, and a cancelled read is ignored, so a failed lookup also adds
        // nothing.
        mChatDatabase.getObjectIdForMobileNo(phone, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Object friendId = snapshot.child("userObjectId").getValue();
                if (friendId instanceof String) {
                    addFriend(phone, (String) friendId);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    private void addFriend(final String phone, final String friendId) {
        mReference.child("User").child(friendId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // If the friend's node is absent, getValue gives null and the row falls back to
                // the phone as its name with no picture, so the row is still written.
                FUser friend = snapshot.getValue(FUser.class);
                FChatContact contact = new FChatContact();
                contact.setName(friend != null ? friend.getFullname() : phone);
                contact.setPicPath(friend != null ? friend.getPicture() : null);
                contact.setObjectId(friendId);
                contact.setPhone(phone);
                // The conversation id is stored on the row, so later message calls can address
                // Message/{conversationId} straight from the contact.
                contact.setConversationId(ChatContactFactory.conversationId(UserSession.getFirebaseObjectId(), friendId));
                contact.setType("private");
                contact.setActive(true);
                contact.setUpdatedAt(System.currentTimeMillis());
                // My row is written first, keyed by the friend's phone; then the user manager
                // writes the friend's row about me.
                mChatDatabase.addChatContactToMyList(phone, contact);
                mUserManager.addMyChatEntryInFriendChats(friendId);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * The row stays, so the conversation can still be read, but it is no longer active.
     */
    public void whenUnFriended(String phone, String picPath, String name) {
        Map<String, Object> values = new HashMap<>();
        values.put("active", false);
        values.put("picPath", picPath);
        values.put("name", name);
        // updateChildren merges, so only these three keys change and fields such as unreadMessages
        // and lastMessage stay. The phone must be the same key the row was added under.
        myChats().child(phone).updateChildren(values);
    }

    public void getChatContactsData(ChatContactsObserver observer) {
        mChatDatabase.getChatContacts(contactsListener(observer));
    }

    /**
     * Removing any earlier listener for this observer first means a second subscribe does not
     * double the deliveries.
     */
    public void subscribeToChatContacts(ChatContactsObserver observer) {
        removeChatContactsSubscription(observer);
        ValueEventListener listener = contactsListener(observer);
        mSubscriptions.put(observer, listener);
        mChatDatabase.subscribeToChatContacts(listener);
    }

    public void removeChatContactsSubscription(ChatContactsObserver observer) {
        mChatDatabase.removeSubscriptionToChatContacts(mSubscriptions.remove(observer));
    }

    private ValueEventListener contactsListener(final ChatContactsObserver observer) {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                observer.onUpdateAvailable(toContacts(snapshot, false));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
    }

    /**
     * With activeOnly false every child is kept; with true, only rows marked active are kept. For
     * example, with row A active and row B unfriended, getActiveMembers receives [A] while
     * observers receive [A, B].
     */
    private static List<FChatContact> toContacts(DataSnapshot snapshot, boolean activeOnly) {
        List<FChatContact> contacts = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            FChatContact contact = child.getValue(FChatContact.class);
            if (!activeOnly || contact.isActive()) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Unlike contactsListener, which drops cancellations, this reports the database error message
     * to the callback.
     */
    public void getActiveMembers(final SimpleCallback<List<FChatContact>, String> callback) {
        mChatDatabase.getChatContacts(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                callback.onSuccess(toContacts(snapshot, true));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onFailure(error.getMessage());
            }
        });
    }

    /**
     * Reads the row once, with no lasting listener. A missing row fails with "No chat " followed
     * by the snapshot's key.
     */
    public void subscribeToMyChatNode(String myObjectId, String chatObjectId, final SimpleCallback<FChatContact, String> callback) {
        mReference.child("User").child(myObjectId).child("chats").child(chatObjectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        FChatContact contact = snapshot.getValue(FChatContact.class);
                        if (contact != null) {
                            callback.onSuccess(contact);
                        } else {
                            callback.onFailure("No chat " + snapshot.getKey());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        callback.onFailure(error.getMessage());
                    }
                });
    }

    /**
     * Each child of the listened node is one unread message: its key is the message key, its value the text.
     */
    public void subscribeToNewMessages(String friendNumber, ValueEventListener listener) {
        // The listener stays attached until removeNewMessagesSubscription is called with the same
        // friendNumber and the same listener instance.
        myChats().child(friendNumber).child("unreadMessages").addValueEventListener(listener);
    }

    public void removeNewMessagesSubscription(String friendNumber, ValueEventListener listener) {
        myChats().child(friendNumber).child("unreadMessages").removeEventListener(listener);
    }

    /**
     * Builds one multi-path update relative to Message/{conversationId}. For the ids {"m1", "m2"}
     * it writes m1/status and m2/status as "Read" in a single call; an empty set gives an empty
     * update.
     */
    public void setMessagesRead(String conversationId, Set<String> messageIds) {
        Map<String, Object> update = new HashMap<>();
        for (String messageId : messageIds) {
            update.put(messageId + "/status", "Read");
        }
        mReference.child("Message").child(conversationId).updateChildren(update);
    }

    /**
     * A null value in updateChildren deletes that child, so every listed entry leaves my unread
     * list in one write.
     */
    public void removeMyUnreadMessages(String friendNumber, Set<String> messageIds) {
        Map<String, Object> update = new HashMap<>();
        for (String messageId : messageIds) {
            update.put(messageId, null);
        }
        myChats().child(friendNumber).child("unreadMessages").updateChildren(update);
    }

    /**
     * The message goes under its conversation with its key as objectId. In a one-to-one chat it is also
     * left unread in the friend's row about me, and both rows show it as the last message.
     */
    public void sendMessage(ChatMessage message, FChatContact contact, DatabaseReference.CompletionListener listener) {
        // push() makes a new key on the client before anything is written. That key becomes the
        // message's objectId and the friend's unread-entry key, so all of them point to the same
        // message.
        DatabaseReference ref = mReference.child("Message").child(message.getGroupId()).push();
        message.setStatus("Sent");
        message.setObjectId(ref.getKey());
        // The CompletionListener reports only this message write, not the row updates below.
        ref.setValue(message, listener);

        // Any type other than exactly "group", including a null type, takes the one-to-one branch.
        if (!"group".equals(contact.getType())) {
            // One timestamp is shared, so both rows show the same updatedAt.
            long now = System.currentTimeMillis();
            Map<String, Object> friendRow = new HashMap<>();
            // The unread entry is keyed by the message key, which lets removeMyUnreadMessages and
            // onMediaMessageDeleted remove it later by that same key.
            friendRow.put("unreadMessages/" + ref.getKey(), message.getText());
            friendRow.put("lastMessage", message.getText());
            friendRow.put("updatedAt", now);
            friendRow.put("chatStarted", true);
            // The friend's row about me is keyed by my mobile number, the same way addFriend keys
            // rows by phone.
            mReference.child("User").child(contact.getObjectId()).child("chats").child(UserSession.getMobileNumber())
                    .updateChildren(friendRow);

            Map<String, Object> myRow = new HashMap<>();
            myRow.put("lastMessage", message.getText());
            myRow.put("updatedAt", now);
            myRow.put("chatStarted", true);
            myChats().child(contact.getPhone()).updateChildren(myRow);
        }
    }

    public void deleteMyChat(FChatContact contact) {
        // A type of "private" in any letter case addresses the row by phone; any other type
        // addresses it by the contact's object id.
        String key = "private".equalsIgnoreCase(contact.getType()) ? contact.getPhone() : contact.getObjectId();
        Map<String, Object> update = new HashMap<>();
        update.put("isDeleted", true);
        update.put("deletedAt", System.currentTimeMillis());
        update.put("chatStarted", false);
        // The null removes all unread entries, while the row itself stays, flagged with isDeleted
        // and deletedAt.
        update.put("unreadMessages", null);
        myChats().child(key).updateChildren(update);
    }

    public void setIsChatStarted(String myObjectId, String key) {
        // Addresses the row by the ids passed in rather than by the session, and writes only
        // chatStarted.
        mReference.child("User").child(myObjectId).child("chats").child(key).child("chatStarted").setValue(false);
    }

    public void onMediaUploaded(String conversationId, String key, String url) {
        // Sets only the picture child of an existing message, leaving its other fields as they
        // are.
        mReference.child("Message").child(conversationId).child(key).child("picture").setValue(url);
    }

    /**
     * The picture could not be uploaded: its message goes, and so does the friend's unread entry for it.
     */
    public void onMediaMessageDeleted(String conversationId, String key, String contactObjectId) {
        // Both paths go in one update from the root, so the message and the friend's unread entry
        // are deleted together.
        Map<String, Object> update = new HashMap<>();
        update.put("Message/" + conversationId + "/" + key, null);
        update.put("User/" + contactObjectId + "/chats/" + UserSession.getMobileNumber() + "/unreadMessages/" + key, null);
        mReference.updateChildren(update);
    }

    private DatabaseReference myChats() {
        // Reads UserSession on every call, so the path follows whichever user is signed in at that
        // moment.
        return mReference.child("User").child(UserSession.getFirebaseObjectId()).child("chats");
    }
}

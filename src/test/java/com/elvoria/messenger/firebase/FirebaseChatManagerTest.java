package com.elvoria.messenger.firebase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FirebaseChatManagerTest {
    private static final String ANN = "+15550101";
    private static final String BOB = "+15550202";

    private final FirebaseChatManager manager = FirebaseChatManager.getInstance();

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.reset();
    }

    /** Registers (or logs in again) the way the profile screen does, and returns the user's object id. */
    private String logIn(String phone, String firstName, String lastName) {
        manager.signout();
        AppPreferences.getInstance().setFirebaseObjectId("");
        AppPreferences.getInstance().setMobileNoWithCountryCode(phone);
        AppPreferences.getInstance().setUserFirstName(firstName);
        AppPreferences.getInstance().setUserLastName(lastName);
        UserSession.clearCache();
        manager.addMyUserEntryInFirebase(firstName, lastName, "", "", "", "pics/" + firstName);
        shadowOf(getMainLooper()).idle();
        UserSession.clearCache();
        return UserSession.getFirebaseObjectId();
    }

    private static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    @Test
    public void signingInWithThePhoneNumberMakesTheCurrentUserAndItsEntries() {
        String uid = logIn(ANN, "Ann", "Lee");

        assertEquals(ANN + "@chatservice.example", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Ann", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Ann Lee", read("User/" + uid + "/fullname"));
        assertEquals(ANN, read("User/" + uid + "/phone"));
        assertEquals(uid, read("MobileNumbers/" + ANN + "/userObjectId"));

        // the account exists now: the same credentials sign in to the same user
        assertEquals(uid, logIn(ANN, "Ann", "Lee"));
    }

    @Test
    public void aFriendAddedAppearsInTheSubscribedChatList() {
        String bob = logIn(BOB, "Bob", "Ray");
        String ann = logIn(ANN, "Ann", "Lee");
        final List<List<FChatContact>> updates = new ArrayList<>();
        FirebaseChatManager.ChatContactsObserver observer = new FirebaseChatManager.ChatContactsObserver() {
            @Override
            public void onUpdateAvailable(List<FChatContact> contacts) {
                updates.add(contacts);
            }
        };
        manager.subscribeToChatContacts(observer);
        shadowOf(getMainLooper()).idle();
        assertTrue(updates.get(updates.size() - 1).isEmpty());

        manager.whenNewFriendAdded(BOB);
        shadowOf(getMainLooper()).idle();

        List<FChatContact> chats = updates.get(updates.size() - 1);
        assertEquals(1, chats.size());
        FChatContact friend = chats.get(0);
        assertEquals("Bob Ray", friend.getName());
        assertEquals(BOB, friend.getPhone());
        assertEquals(bob, friend.getObjectId());
        assertEquals("pics/Bob", friend.getPicPath());
        assertEquals("private", friend.getType());
        assertTrue(friend.isActive());
        assertFalse(friend.isChatStarted());
        // Bob's list holds Ann under her number, with the same conversation
        assertEquals("Ann Lee", read("User/" + bob + "/chats/" + ANN + "/name"));
        assertEquals(ann, read("User/" + bob + "/chats/" + ANN + "/objectId"));
        assertEquals(friend.getConversationId(), read("User/" + bob + "/chats/" + ANN + "/conversationId"));

        manager.removeChatContactsSubscription(observer);
        int seen = updates.size();
        manager.whenUnFriended(BOB, "pics/Bob", "Bob Ray");
        shadowOf(getMainLooper()).idle();
        assertEquals(seen, updates.size());
    }

    @Test
    public void aMessageSentReachesTheFriendsUnreadMessagesAndIsMarkedRead() {
        logIn(BOB, "Bob", "Ray");
        String ann = logIn(ANN, "Ann", "Lee");
        manager.whenNewFriendAdded(BOB);
        shadowOf(getMainLooper()).idle();
        final List<FChatContact> annChats = new ArrayList<>();
        manager.getChatContactsData(new FirebaseChatManager.ChatContactsObserver() {
            @Override
            public void onUpdateAvailable(List<FChatContact> contacts) {
                annChats.addAll(contacts);
            }
        });
        shadowOf(getMainLooper()).idle();
        FChatContact bob = annChats.get(0);

        ChatMessage message = new ChatMessage();
        message.setText("Hi Bob");
        message.setType("text");
        message.setStatus("Initiated");
        message.setSenderId(ann);
        message.setGroupId(bob.getConversationId());
        final String[] sentKey = new String[1];
        manager.sendMessage(message, bob, (error, ref) -> sentKey[0] = ref.getKey());
        shadowOf(getMainLooper()).idle();
        String key = sentKey[0];
        assertEquals("Sent", read("Message/" + bob.getConversationId() + "/" + key + "/status"));

        String bobId = logIn(BOB, "Bob", "Ray");
        final List<Map<?, ?>> unread = new ArrayList<>();
        ValueEventListener unreadListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                unread.add((Map<?, ?>) snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        manager.subscribeToNewMessages(ANN, unreadListener);
        shadowOf(getMainLooper()).idle();
        assertEquals("Hi Bob", unread.get(unread.size() - 1).get(key));
        assertEquals(true, read("User/" + bobId + "/chats/" + ANN + "/chatStarted"));
        assertEquals("Hi Bob", read("User/" + bobId + "/chats/" + ANN + "/lastMessage"));

        Set<String> keys = new HashSet<>();
        keys.add(key);
        manager.setMessagesRead(bob.getConversationId(), keys);
        manager.removeMyUnreadMessages(ANN, keys);
        shadowOf(getMainLooper()).idle();

        assertEquals("Read", read("Message/" + bob.getConversationId() + "/" + key + "/status"));
        assertEquals(null, unread.get(unread.size() - 1));
        manager.removeNewMessagesSubscription(ANN, unreadListener);
        assertNotEquals(ann, bobId);
    }
}

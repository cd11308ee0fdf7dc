package com.elvoria.messenger.network;

import static org.junit.Assert.assertEquals;

import com.elvoria.messenger.core.Contact;
import com.elvoria.messenger.core.Shoutout;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsApiTest extends ServerTest {

    private static final String ANN = "447000000011";
    private static final String BOB = "447000000012";
    private final ContactsShoutOutManager contacts = ContactsShoutOutManager.getInstance();

    /** What a shout-out call ended in: "sent", "friend", "ok" or "failed". */
    private static class Outcome implements ContactsShoutOutManager.ShoutOutActionListener, ContactsShoutOutManager.SimpleActionListener {
        String value;

        @Override public void onRequestSentSuccessfully() { value = "sent"; }

        @Override public void onFriended() { value = "friend"; }

        @Override public void onSuccess() { value = "ok"; }

        @Override public void onFailure() { value = "failed"; }
    }

    private String send(String number) {
        Outcome outcome = new Outcome();
        contacts.sendShoutOut(number, outcome);
        await(() -> outcome.value != null);
        return outcome.value;
    }

    private Result<String, String> accept(String number) {
        Result<String, String> result = new Result<>();
        contacts.acceptShoutout(number, result);
        return await(result);
    }

    @Test public void syncRequestAcceptAndUnfriend() {
        signIn(ANN, "Ann");
        signIn(BOB, "Bob");
        Map<String, Contact> book = new HashMap<>();
        book.put("+44 7000 000011", new Contact());
        book.put("07999 999999", new Contact());
        Result<Map<String, Contact>, Integer> synced = new Result<>();
        contacts.syncContacts(book, synced);
        assertEquals("c2", await(synced).success.get("+44 7000 000011").getStatus());
        assertEquals("c1", book.get("07999 999999").getStatus());

        assertEquals("sent", send(ANN));
        use(ANN);
        Result<List<Shoutout>, String> shouts = new Result<>();
        contacts.getShoutOuts(shouts);
        assertEquals(BOB, await(shouts).success.get(0).getMobileNo());
        assertEquals(Shoutout.FriendStatus.PENDING, shouts.success.get(0).getStatus());
        assertEquals("", accept(BOB).success);
        Result<List<Shoutout>, String> friends = new Result<>();
        contacts.getFriendShoutOuts(friends);
        assertEquals("Bob", await(friends).success.get(0).getFirstName());
        Outcome unfriended = new Outcome();
        contacts.unfriend(BOB, unfriended);
        await(() -> unfriended.value != null);
        assertEquals("ok", unfriended.value);
    }

    @Test public void cancelledRequestIsGoneAndCrossedRequestsMakeFriends() {
        signIn(ANN, "Ann");
        signIn(BOB, "Bob");
        assertEquals("sent", send(ANN));
        Outcome cancelled = new Outcome();
        contacts.cancelFriendRequest(ANN, cancelled);
        await(() -> cancelled.value != null);
        assertEquals("ok", cancelled.value);
        use(ANN);
        assertEquals("1001", accept(BOB).failure);

        assertEquals("sent", send(BOB));
        use(BOB);
        assertEquals("friend", send(ANN));
    }
}

/*
 * Drives the shout-outs list screen against the in-process test server. The tests seed the
 * server's store directly with users, requests and friendships before opening the screen. Each
 * test waits for the adapter to reach an expected count, reads rows through row, and answers a row
 * through tapAndConfirm. The checks then read the store to see what the server changed, and read
 * the rows and toasts to see how the screen followed.
 */
package com.elvoria.messenger.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.chat.ChatTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mehdi.sakout.fancybuttons.FancyButton;

public class ShoutOutsListActivityTest extends ChatTestBase {

    /**
     * Three mobile numbers used as fixed test accounts; the store looks users up by these numbers.
     */
    private static final String ANN = "447000000061";
    private static final String BOB = "447000000062";
    private static final String CAT = "447000000063";

    /**
     * Maps a mobile number to the store's numeric user id, so that user must already have been
     * created by signIn or join.
     */
    private int id(String number) {
        return server.store.usersByMobile.get(number).id;
    }

    /**
     * Idles the main looper so pending adapter updates land, then forces a measure and layout at
     * 480 by 1600 pixels so the rows become children of the list. The child index matches the
     * adapter position only because the few rows fit and the list is not scrolled.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    /**
     * Runs the activity through its full lifecycle up to resumed, using a plain intent that names
     * it.
     */
    private static ShoutOutsListActivity open() {
        return Robolectric.buildActivity(ShoutOutsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoutOutsListActivity.class)).setup().get();
    }

    /**
     * Taps the row's status button, then presses the positive button of the most recent dialog;
     * the cast requires that tap to have shown a support AlertDialog.
     */
    private static void tapAndConfirm(View row) {
        row.findViewById(R.id.tv_shout_out_list_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    @Test public void acceptsAPendingRequestAndUnfriendsAFriend() {
        // Cat and Ann are created around Bob's sign-in. The string join returns for Ann is the key
        // of her User node, and the one it returns for Cat is the object id her chat entry for Cat
        // must carry.
        String cat = join(CAT, "Cat");
        signIn(BOB, "Bob");
        String ann = join(ANN, "Ann");
        // A pending request keyed by Cat that holds Ann, and a friendship stored on both sides,
        // give the two rows the asserts expect: Cat with ACCEPT first, then Bob with FRIENDS.
        server.store.set(server.store.requests, id(CAT)).add(id(ANN));
        server.store.set(server.store.friends, id(ANN)).add(id(BOB));
        server.store.set(server.store.friends, id(BOB)).add(id(ANN));

        ShoutOutsListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_shout_outs);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Cat Test", ((TextView) row(list, 0).findViewById(R.id.tv_chat_contact_grid)).getText().toString());
        assertEquals("ACCEPT", ((FancyButton) row(list, 0).findViewById(R.id.tv_shout_out_list_status)).getText().toString());
        assertEquals("FRIENDS", ((FancyButton) row(list, 1).findViewById(R.id.tv_shout_out_list_status)).getText().toString());

        // Accepting must make Ann and Cat friends in the store and write Cat's object id under
        // Ann's chats, after which the same row reads FRIENDS.
        tapAndConfirm(row(list, 0));
        await(() -> server.store.isFriend(id(ANN), id(CAT)) && cat.equals(read("User/" + ann + "/chats/" + CAT + "/objectId")));
        assertEquals("FRIENDS", ((FancyButton) row(list, 0).findViewById(R.id.tv_shout_out_list_status)).getText().toString());

        // Confirming on the FRIENDS row unfriends Bob: his row leaves the list and the store drops
        // that friendship, while the new one with Cat stays.
        tapAndConfirm(row(list, 1));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(server.store.isFriend(id(ANN), id(BOB)));
        assertTrue(server.store.isFriend(id(CAT), id(ANN)));
    }

    @Test public void aWithdrawnRequestIsNoLongerValid() {
        signIn(CAT, "Cat");
        signIn(ANN, "Ann");
        // The request is present when the list loads and is then withdrawn in the store, so the
        // row still offers an accept the server will refuse.
        server.store.set(server.store.requests, id(CAT)).add(id(ANN));
        ShoutOutsListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_shout_outs);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        server.store.set(server.store.requests, id(CAT)).remove(id(ANN));

        // Confirming the stale row brings back the refusal: the screen shows the toast, drops the
        // row, and no friendship is created.
        tapAndConfirm(row(list, 0));
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("Option no longer valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.isFriend(id(ANN), id(CAT)));
    }

    @Test public void anUnfriendAnsweredUnderASearchRemovesThatFriend() {
        signIn(BOB, "Bob");
        signIn(CAT, "Cat");
        join(ANN, "Ann");
        // Makes Ann friends with both Bob and Cat, stored on both sides, so the list holds two
        // FRIENDS rows with Bob first.
        for (String friend : new String[] {BOB, CAT}) {
            server.store.set(server.store.friends, id(ANN)).add(id(friend));
            server.store.set(server.store.friends, id(friend)).add(id(ANN));
        }
        ShoutOutsListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_shout_outs);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Bob Test", ((TextView) row(list, 0).findViewById(R.id.tv_chat_contact_grid)).getText().toString());

        synchronized (server) { // the server answers the unfriend only after the search "cat" hides Bob's row
            tapAndConfirm(row(list, 0));
            // Idling lets the tap's request go out before the search; the query is fed straight to
            // the fragment in the activity's container.
            shadowOf(getMainLooper()).idle();
            ((ShoutOutsFragment2) screen.getSupportFragmentManager().findFragmentById(R.id.fl_shout_outs_list_activity)).onQueryTextChange("cat");
        }
        // Once the server answers, the toast names Bob and Cat's row is the only one left. So the
        // reply removed the friend it was sent for, not whatever row now sits at the tapped
        // position.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unfriended Bob.", ShadowToast.getTextOfLatestToast());
        assertEquals("Cat Test", ((TextView) row(list, 0).findViewById(R.id.tv_chat_contact_grid)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

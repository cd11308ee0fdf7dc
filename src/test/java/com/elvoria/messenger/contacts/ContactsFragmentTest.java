/*
 * Drives ContactsFragment against the test server with a fake phone address book, checking how
 * each contact's action button tracks friend requests. PhoneBook stands in for the system contacts
 * provider: Bob's number is a registered user and Zed's is not, so the list shows Bob with a
 * request action and Zed with an invite. open() hosts the fragment, row() forces a layout so rows
 * exist as child views, and confirm() presses the positive button of the newest dialog. Each
 * request change is checked both on the button and in the server's request store.
 */
package com.elvoria.messenger.contacts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mehdi.sakout.fancybuttons.FancyButton;

public class ContactsFragmentTest extends ServerTest {

    private static final String ANN = "447000000041";
    private static final String BOB = "447000000042";

    /** The phone's address book: Bob, who uses the app, and Zed, who does not. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Returns the same two rows for any query, ignoring selection and order.
         * MatrixCursor.addRow throws unless the row has one value per projection column, so the
         * fragment must ask for exactly four columns in the order these values fill. Bob's number
         * is stored formatted, with +44 and spaces, unlike the plain BOB constant.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "Bob Phone", "+44 7000 000042", 1});
            cursor.addRow(new Object[]{2, "Zed Phone", "07999 999999", 1});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * commitNow attaches the fragment at once, so getView() is not null on return. idleFor then
     * runs main-looper work posted with delays of up to one second.
     */
    private View open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactsFragment fragment = new ContactsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment.getView();
    }

    /**
     * Robolectric does not lay out views by itself, so the list is measured and laid out at a
     * fixed 480 by 1600 before reading children. getChildAt(position) matches the adapter position
     * only while every row fits and the list is not scrolled.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString();
    }

    private static FancyButton action(View row) {
        return row.findViewById(R.id.button_contact_action);
    }

    /**
     * The newest dialog must be an AlertDialog, or the cast throws. Idling afterwards runs the
     * work that the click posts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test public void phoneContactsWithStatusesAndAFriendRequest() {
        // Ann signs in last and acts for the rest of the test: the request checked below is stored
        // under her id, pointing at Bob.
        signIn(BOB, "Bob");
        signIn(ANN, "Ann");
        // Registering the provider under the contacts authority sends the fragment's contact
        // queries to PhoneBook.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        View view = open();
        RecyclerView list = view.findViewById(R.id.rv_contacts);
        // Four items hold the two contacts at positions 1 and 3, plus two other entries at
        // positions 0 and 2.
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Bob Phone", name(row(list, 1)));
        assertEquals("Shoutout", action(row(list, 1)).getText().toString());
        assertEquals("Zed Phone", name(row(list, 3)));
        assertEquals("Invite", action(row(list, 3)).getText().toString());

        action(row(list, 1)).performClick();
        confirm();
        // Confirming shows a progress dialog. It is captured here so the await can watch it close
        // once the server has answered.
        Dialog progress = ShadowDialog.getLatestDialog();
        int ann = server.store.usersByMobile.get(ANN).id;
        int bob = server.store.usersByMobile.get(BOB).id;
        await(() -> !progress.isShowing());
        assertTrue(server.store.set(server.store.requests, ann).contains(bob));
        assertEquals("Cancel", action(row(list, 1)).getText().toString());

        // A second click on the pending request cancels it. The button goes back to Shoutout and
        // the request leaves the store.
        action(row(list, 1)).performClick();
        confirm();
        await(() -> "Shoutout".equals(action(row(list, 1)).getText().toString()));
        assertFalse(server.store.set(server.store.requests, ann).contains(bob));
    }

    /**
     * If Bob's request to Ann is already stored when Ann sends hers, the two become friends at
     * once. The progress dialog must still close, and the friend icon must appear on Bob's row.
     */
    @Test public void aRequestThatMakesFriendsAtOnceClosesItsDialog() {
        signIn(BOB, "Bob");
        signIn(ANN, "Ann");
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        RecyclerView list = open().findViewById(R.id.rv_contacts);
        await(() -> list.getAdapter().getItemCount() == 4);
        int ann = server.store.usersByMobile.get(ANN).id;
        int bob = server.store.usersByMobile.get(BOB).id;
        // Bob asks while Ann's list still offers him a request.
        server.store.set(server.store.requests, bob).add(ann);

        action(row(list, 1)).performClick();
        confirm();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertTrue(server.store.isFriend(ann, bob));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_contact_friend).getVisibility());
    }

    /**
     * Without READ_CONTACTS granted, the container two levels above bt_allow is shown and the list
     * is hidden. The refresh spinner must not be left running.
     */
    @Test public void withoutPermissionThePermissionScreenShows() {
        signIn(ANN, "Ann");
        View view = open();
        View permission = (View) view.findViewById(R.id.bt_allow).getParent().getParent();
        assertEquals(View.VISIBLE, permission.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rv_contacts).getVisibility());
        assertFalse(((SwipeRefreshLayout) view.findViewById(R.id.swr_refresh_contactlist)).isRefreshing());
    }
}

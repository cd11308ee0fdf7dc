/*
 * Sets up the contacts page for ANN with BOB and CAT as friends. It registers
 * ContactsFragmentTest.PhoneBook as the contacts provider and grants READ_CONTACTS, then hosts
 * ContactsLandingFragment. The test checks that the chats tab is the first child fragment, that
 * the search view's query narrows its rows, and that selecting the second tab swaps in
 * ContactsFragment. That fragment's list fills from the phone book, and the tab bar and a row's
 * action button end up laid out.
 */
package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.contacts.ContactsFragment;
import com.elvoria.messenger.contacts.ContactsFragmentTest;
import com.elvoria.messenger.contacts.ContactsLandingFragment;
import com.elvoria.messenger.firebase.FirebaseChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The contacts page: the chats tab first, search filters it, and the contacts tab swaps in; tabs and row buttons show. */
public class ContactsLandingTest extends ChatTestBase {

    @Test
    public void chatsTabFiltersBySearchAndTheContactsTabSwapsIn() {
        join(BOB, "Bob");
        join(CAT, "Cat");
        // ANN joins last, so the session and both friend additions below are hers.
        join(ANN, "Ann");
        FirebaseChatManager.getInstance().whenNewFriendAdded(BOB);
        FirebaseChatManager.getInstance().whenNewFriendAdded(CAT);
        shadowOf(getMainLooper()).idle();
        // Contacts queries now go to PhoneBook instead of the device, and the permission grant
        // lets ContactsFragment run them.
        Robolectric.buildContentProvider(ContactsFragmentTest.PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContactsLandingFragment landing = new ContactsLandingFragment();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, landing).commitNow();
        shadowOf(getMainLooper()).idle();
        assertTrue(landing.getChildFragmentManager().findFragmentById(R.id.fl_contacts_landing) instanceof ChatContactsFragment);
        RecyclerView rows = page.findViewById(R.id.rv_chat);
        // Only the rows for BOB and CAT have a visible name view.
        assertEquals(2, texts(rows, R.id.tv_chat_contact_grid).size());

        ((SearchView) page.findViewById(R.id.searchView)).setQuery("cat", false);
        shadowOf(getMainLooper()).idle();
        assertEquals("[Cat Test]", texts(rows, R.id.tv_chat_contact_grid).toString());

        TabLayout tabs = page.findViewById(R.id.contacts_tab_layout);
        // Index 1 is the contacts tab; selecting it replaces the child fragment in
        // fl_contacts_landing.
        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        assertTrue(landing.getChildFragmentManager().findFragmentById(R.id.fl_contacts_landing) instanceof ContactsFragment);
        RecyclerView contacts = page.findViewById(R.id.rv_contacts);
        // Advances the looper clock a second so that delayed work posted by the contacts screen
        // runs before polling starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The adapter reaches four items only once the contact load has delivered its results.
        await(() -> contacts.getAdapter().getItemCount() == 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // The fourth row's action button must be laid out with a real size, not merely be marked
        // visible.
        assertTrue(shows(tabs) && shows(contacts.getChildAt(3).findViewById(R.id.button_contact_action)));
    }

    private static boolean shows(View view) {
        // isShown also requires every ancestor to be visible; a zero width or height counts as not
        // shown.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}

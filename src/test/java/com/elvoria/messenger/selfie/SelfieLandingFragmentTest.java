/*
 * Checks the selfie landing screen, hosted in a bare activity, with selfies seeded straight into
 * the server's store. The first test walks the public tab's paging, the switch to the private tab
 * and a refresh. The second filters the public grid with a search and taps the match. awaitUi
 * drives the main looper until a condition holds and is also imported by other tests in this
 * package.
 */
package com.elvoria.messenger.selfie;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.MessengerStore.Selfie;

public class SelfieLandingFragmentTest extends ServerTest {

    private static final String ANN = "447000000051";
    private static final String BOB = "447000000052";

    @Test public void tabListsPublicAndPrivateSelfiesAndPagesOn() {
        signIn(BOB, "Bob");
        signIn(ANN, "Ann");
        // Ann owns three private selfies and Bob owns twenty-five public ones, more than the first
        // page of 20 holds.
        for (int i = 0; i < 3; i++) {
            selfie(ANN, false);
        }
        for (int i = 0; i < 25; i++) {
            selfie(BOB, true);
        }
        SelfieLandingFragment landing = new SelfieLandingFragment();
        AppCompatActivity host = hostOf(landing);

        // The public tab: the server's first page of 20, then the rest when scrolled to the end.
        awaitUi(() -> host.findViewById(R.id.rv_selfies) != null);
        RecyclerView grid = host.findViewById(R.id.rv_selfies);
        awaitUi(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        // Scrolling to the last loaded cell, index 19, is what asks for the next page; the count
        // then grows to all 25.
        grid.scrollToPosition(19);
        awaitUi(() -> grid.getAdapter().getItemCount() == 25);
        // The last cell must be bound before its name can be read, so the test scrolls to it and
        // waits for its view holder.
        grid.scrollToPosition(24);
        awaitUi(() -> grid.findViewHolderForAdapterPosition(24) != null);
        assertEquals("Bob Test", ((TextView) grid.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.tv_user_name)).getText().toString());
        // The refresh spinner must be off once the pages have loaded.
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.srl_selfie_refresh)).isRefreshing());

        // The private tab: Ann's own selfies.
        ((TabLayout) host.findViewById(R.id.selfies_tab_layout)).getTabAt(1).select();
        // Selecting the second tab puts a new grid under the same id, so the wait demands a
        // different RecyclerView instance that holds Ann's three selfies.
        awaitUi(() -> {
            RecyclerView privateGrid = host.findViewById(R.id.rv_selfies);
            return privateGrid != grid && privateGrid.getAdapter() != null && privateGrid.getAdapter().getItemCount() == 3;
        });
        RecyclerView privateGrid = host.findViewById(R.id.rv_selfies);
        awaitUi(() -> privateGrid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ann Test", ((TextView) privateGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_name)).getText().toString());

        // A swipe reloads the list and the spinner stops once the page is in.
        SwipeRefreshLayout refresh = host.findViewById(R.id.srl_selfie_refresh);
        // The spinner is switched on by hand and the refresh listener is called directly on the
        // child fragment in the landing container; the reload must turn the spinner off and keep
        // the three items.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) landing.getChildFragmentManager().findFragmentById(R.id.fl_selfie_landing)).onRefresh();
        awaitUi(() -> !refresh.isRefreshing());
        assertEquals(3, privateGrid.getAdapter().getItemCount());
    }

    @Test public void aTapInTheSearchedGridOpensThatSelfie() {
        signIn(BOB, "Bob");
        signIn(ANN, "Ann");
        // Bob's selfie sits between two of Ann's, so the search moves it from the second cell to the first.
        selfie(ANN, true);
        selfie(BOB, true);
        selfie(ANN, true);
        SelfieLandingFragment landing = new SelfieLandingFragment();
        AppCompatActivity host = hostOf(landing);
        awaitUi(() -> host.findViewById(R.id.rv_selfies) != null);
        RecyclerView grid = host.findViewById(R.id.rv_selfies);
        awaitUi(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        ((SelfieGridFragment) landing.getChildFragmentManager().findFragmentById(R.id.fl_selfie_landing)).onQueryTextChange("bob");
        awaitUi(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        SelfieSlideShowState.returningFromSlideShow = false; // no slide show runs here to come back from
        // The slide show intent is only recorded, not started. Its position extra indexes the
        // shared slideShowItems list, and finding Bob there shows that both follow the filtered
        // grid rather than the unfiltered one, where index 0 is Ann's.
        Intent slideShow = shadowOf(host).getNextStartedActivity();
        assertEquals("Bob", SelfieSlideShowState.slideShowItems.get(slideShow.getIntExtra("position", -1)).getFirstName());
    }

    /**
     * Starts a plain AppCompatActivity and adds the fragment to its content view with commitNow,
     * so the fragment is attached before this returns.
     */
    private static AppCompatActivity hostOf(SelfieLandingFragment landing) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, landing).commitNow();
        return host;
    }

    /**
     * Stores a selfie record directly in the server's map, keyed by a fresh store id, with a media
     * path built from the owner's id and the selfie's id; the owner must already be a known user.
     */
    private void selfie(String owner, boolean isPublic) {
        Selfie s = new Selfie();
        s.id = server.store.nextId();
        s.ownerId = server.store.usersByMobile.get(owner).id;
        s.path = "/media/selfie/" + s.ownerId + "/" + s.id + ".jpg";
        s.isPublic = isPublic;
        server.store.selfies.put(s.id, s);
    }

    /** Runs the main looper, frames included, until the condition holds. */
    static void awaitUi(BooleanSupplier condition) {
        // The 30-second deadline is wall-clock time. Each pass advances the main looper by 20 ms
        // of its clock, running due messages and frames, then sleeps 5 ms so work on other
        // threads, such as server replies, can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}

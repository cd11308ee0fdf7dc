/*
 * Tests the selfie slide show against the in-process server, reading the seeded Selfie objects
 * back to see what the server changed. The first test follows Ann from her own selfie grid into
 * the slide show, then likes, lists likers, unlikes, opens comments and deletes. The other two
 * open the slide show from a notification while holding the server, which per the inline comments
 * keeps it from answering. They check a like tapped before the details load, and a screen
 * destroyed before the details arrive.
 */
package com.elvoria.messenger.selfie;

import static android.os.Looper.getMainLooper;
import static com.elvoria.messenger.selfie.SelfieLandingFragmentTest.awaitUi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.comments.CommentsFragment;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessengerStore.Selfie;

public class SelfieSlideShowTest extends ServerTest {

    private static final String ANN = "447000000061";

    @Test public void ownSelfieIsLikedUnlikedAndDeleted() {
        signIn(ANN, "Ann");
        int ann = server.store.usersByMobile.get(ANN).id;
        Selfie older = selfie(ann);
        Selfie newest = selfie(ann);

        // Ann's selfies, as her profile opens them.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The launcher only records a start on the host, so the selfies screen is built from that
        // recorded intent before its first cell is tapped.
        SelfieLauncher.startSelfies(host, ANN, "own_profile");
        Activity selfies = Robolectric.buildActivity(SelfiesActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView grid = selfies.findViewById(R.id.rv_selfies);
        awaitUi(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent slideShowIntent = shadowOf(selfies).getNextStartedActivity();
        assertEquals(SelfieSlideShowActivity.class.getName(), slideShowIntent.getComponent().getClassName());

        Activity slideShow = Robolectric.buildActivity(SelfieSlideShowActivity.class, slideShowIntent).setup().get();
        // Opening the slide show counts one view on the newest selfie, so the first grid cell is
        // the newest.
        awaitUi(() -> newest.views == 1);
        // The pager's first child is the page on show; the like switch, the count and the buttons
        // are all read from it.
        View page = ((ViewPager) slideShow.findViewById(R.id.vp_selfie_slide_show)).getChildAt(0);
        TextView likeCount = page.findViewById(R.id.tv_like_count);
        View like = page.findViewById(R.id.switch_selfie_slide_show);

        like.performClick();
        // The switch is awaited until it is enabled again, so the server's reply has been handled
        // before the store and the count are checked.
        awaitUi(like::isEnabled);
        assertTrue(newest.likes.containsKey(ann));
        assertEquals("1", likeCount.getText().toString());
        // Tapping the count records a start of the likers list, which is built from that intent;
        // its first row must be Ann.
        likeCount.performClick();
        Activity likers = Robolectric.buildActivity(SelfieLikesListActivity.class, shadowOf(slideShow).getNextStartedActivity()).setup().get();
        RecyclerView likersList = likers.findViewById(R.id.rv_selfie_likes);
        awaitUi(() -> likersList.getAdapter() != null && likersList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ann Test", ((TextView) likersList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_chat_contact_grid)).getText().toString());
        like.performClick();
        awaitUi(like::isEnabled);
        assertFalse(newest.likes.containsKey(ann));
        // After the unlike, the count view is hidden rather than showing zero.
        assertEquals(View.GONE, likeCount.getVisibility());

        // The comment label opens the comments sheet under the tag the assertion looks up.
        page.findViewById(R.id.tv_comment_label).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(((AppCompatActivity) slideShow).getSupportFragmentManager().findFragmentByTag("CommentsSheet Dialog Fragment") instanceof CommentsFragment);

        page.findViewById(R.id.iv_slide_show_item_delete).performClick();
        awaitUi(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete closes the slide show; only the selfie on show leaves the store,
        // and the older one stays.
        awaitUi(slideShow::isFinishing);
        assertEquals("Successfully deleted selfie.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store.selfies.containsKey(newest.id));
        assertTrue(server.store.selfies.containsKey(older.id));
    }

    @Test public void selfieFromANotificationIgnoresALikeBeforeItsDetailsArrive() {
        signIn(ANN, "Ann");
        int ann = server.store.usersByMobile.get(ANN).id;
        Selfie selfie = selfie(ann);
        Activity screen;
        View like;
        synchronized (server) { // the server answers nothing until the like is tapped
            screen = Robolectric.buildActivity(SelfieNotificationActivity.class,
                    new Intent().putExtra("selfie_id", (long) selfie.id)).setup().get();
            like = screen.findViewById(R.id.switch_selfie_slide_show);
            // This first tap lands before the selfie's details arrive, and the checks below show
            // it is dropped: no like is stored.
            like.performClick();
        }
        TextView name = screen.findViewById(R.id.tv_selfie_slide_show_name);
        // The name filling in marks the details as loaded, and by then the comments sheet must be
        // open too.
        awaitUi(() -> name.getText().length() > 0);
        assertEquals("Ann Test", name.getText().toString());
        assertFalse(selfie.likes.containsKey(ann));
        assertTrue(((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("CommentsSheet Dialog Fragment") instanceof CommentsFragment);

        // A tap after loading is honoured: the store records Ann's like, and the count reads 1
        // once the switch is enabled again.
        like.performClick();
        awaitUi(() -> selfie.likes.containsKey(ann));
        awaitUi(like::isEnabled);
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test public void selfieScreenClosedBeforeItsDetailsArriveIgnoresThem() {
        signIn(ANN, "Ann");
        Selfie selfie = selfie(server.store.usersByMobile.get(ANN).id);
        synchronized (server) { // the server answers nothing until the screen is gone
            // The screen goes all the way to destroyed while the server is held, so any answers
            // reach only a destroyed screen. The test asserts nothing beyond waiting for those
            // answers.
            Robolectric.buildActivity(SelfieNotificationActivity.class,
                    new Intent().putExtra("selfie_id", (long) selfie.id)).setup().pause().stop().destroy();
        }
        awaitAnswers();
    }

    /**
     * Stores a selfie for the owner and returns the same object that went into the store, so tests
     * read its views and likes directly as the server updates them.
     */
    private Selfie selfie(int owner) {
        Selfie s = new Selfie();
        s.id = server.store.nextId();
        s.ownerId = owner;
        s.path = "/media/selfie/" + owner + "/" + s.id + ".jpg";
        server.store.selfies.put(s.id, s);
        return s;
    }
}

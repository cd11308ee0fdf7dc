/*
 * Seeds two notifications for a signed-in user straight into the server's store and opens the
 * notifications screen. The screen must list both titles and hide the empty view. The test then
 * clears everything through the menu and its confirmation dialog. After the clear, the adapter
 * must be empty, the empty view shown, and the server's notification store empty too.
 */
package com.elvoria.messenger.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NotificationsActivityTest extends ServerTest {

    @Test public void listShowsTheServersNotificationsAndClearAllEmptiesIt() {
        signIn("447000000501", "Ann");
        int ann = server.store.usersByMobile.get("447000000501").id;
        // Only the title strings are checked below; they are the texts the two rows must show.
        server.store.notify(ann, 0, "2", 7, "", "", "Bob Test likes your selfie", "2026-12-16 21:00:00");
        server.store.notify(ann, 0, "1", 8, "", "", "Cat Test sent you a shoutout", "2026-12-16 21:05:00");

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notifications);
        // The list fills only after the server answers, so the row count is polled.
        await(() -> list.getChildCount() == 2);
        // Titles are compared as a set, so the order of the rows does not matter.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("Bob Test likes your selfie", "Cat Test sent you a shoutout")), shown);
        assertEquals(View.GONE, activity.findViewById(R.id.no_items).getVisibility());

        // The clear item opens a confirmation dialog, and only its positive button sends the
        // clear.
        shadowOf(activity).clickMenuItem(R.id.menu_notifications_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.findViewById(R.id.no_items).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(server.store.notifications.isEmpty());
    }
}

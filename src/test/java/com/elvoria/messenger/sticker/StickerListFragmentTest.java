/*
 * After ServerTest's signIn, hosts StickerListFragment in a bare AppCompatActivity, opens the tag
 * search and types "cro". It then waits until the first result row's image view is enabled, and
 * checks three things: exactly one result, that row's image enabled, and the result container
 * visible.
 */
package com.elvoria.messenger.sticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerListFragmentTest extends ServerTest {

    @Test public void searchShowsTheServersMatches() {
        signIn("447000000041", "Ann");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StickerListFragment()).commitNow();

        host.findViewById(R.id.tv_search_tag).performClick();
        ((EditText) host.findViewById(R.id.et_searchtag)).setText("cro");
        RecyclerView results = host.findViewById(R.id.rv_search_result);
        // Real elapsed time bounds the wait, because idleFor only advances Robolectric's
        // main-looper clock and does not limit how long the loop runs.
        long end = System.currentTimeMillis() + 30_000;
        RecyclerView.ViewHolder row = null;
        while (System.currentTimeMillis() < end && (row == null || !row.itemView.findViewById(R.id.fragment_photo_edit_image_iv).isEnabled())) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            // Row 0 is looked up again on each pass, because a view holder exists only once the
            // adapter has bound that position.
            row = results.findViewHolderForAdapterPosition(0);
        }
        // "crown" is the server's only sticker with "cro" in its name; its picture loaded from the server.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(true, row.itemView.findViewById(R.id.fragment_photo_edit_image_iv).isEnabled());
        assertEquals(View.VISIBLE, host.findViewById(R.id.cl_search_result_container).getVisibility());
    }
}

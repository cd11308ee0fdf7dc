/*
 * Drives the comments bottom sheet against the test server's in-memory store. The first test
 * posts, lists, likes and deletes comments on a selfie, then checks the count handed back to the
 * fragment that opened the sheet. The second test posts on a fun media item, opened through the
 * FUN api type. Each test adds its target object straight into server.store before opening the
 * sheet, and then finds the sheet's views from the dialog's root view.
 */
package com.elvoria.messenger.comments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import server.MessengerStore;

public class CommentsFragmentTest extends ServerTest {

    private static final String ANN = "447000000021";

    /** The screen that opens the sheet; it keeps the count the sheet hands back. */
    public static class Host extends Fragment {
        /**
         * Starts at -1 so the final assert can tell a result that never arrived from a real count.
         */
        long count = -1;

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
            count = data.getLongExtra("updated_comment_count", -1);
        }
    }

    /**
     * Adds a selfie owned by the signed-in Ann straight to the store and returns its new id, which
     * the sheet is then opened on.
     */
    private int selfieOfAnn() {
        MessengerStore.Selfie selfie = new MessengerStore.Selfie();
        selfie.id = server.store.nextId();
        selfie.ownerId = server.store.usersByMobile.get(ANN).id;
        selfie.path = "/media/selfie/1/a.jpg";
        server.store.selfies.put(selfie.id, selfie);
        return selfie.id;
    }

    /**
     * The list is measured and laid out at 480 by 1600 first, because children exist only after a
     * layout pass. The text is then read from the row at the given position.
     */
    private static String textOf(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return ((TextView) list.getChildAt(row).findViewById(R.id.emoji_comment)).getText().toString();
    }

    @Test public void postListLikeAndDeleteOnASelfie() {
        signIn(ANN, "Ann");
        int selfieId = selfieOfAnn();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        CommentsFragment sheet = CommentsFragment.newInstance(selfieId, CommentsApiProvider.CommentsApiType.SELFIE.ordinal());
        // With request code 1 the sheet's result goes to the host's onActivityResult, which stores
        // the count.
        sheet.setTargetFragment(host, 1);
        sheet.show(activity.getSupportFragmentManager(), "comments");
        await(() -> sheet.getDialog() != null);
        View sheetView = sheet.getDialog().findViewById(R.id.rv_comments).getRootView();
        RecyclerView list = sheetView.findViewById(R.id.rv_comments);
        TextView input = sheetView.findViewById(R.id.et_comment);
        View post = sheetView.findViewById(R.id.btn_comment_post);

        // Whitespace is posted first, and the loop below expects a count of 1 after "first", so
        // the blank post must add nothing.
        input.setText("   ");
        post.performClick();
        for (String text : new String[]{"first", "second"}) {
            input.setText(text);
            post.performClick();
            int expected = text.equals("first") ? 1 : 2;
            await(() -> list.getAdapter().getItemCount() == expected);
        }
        assertEquals(2, server.store.comments.size());
        // Newer comments come first: "second" is at row 0 and "first" is at row 1.
        assertEquals("second", textOf(list, 0));
        assertEquals("first", textOf(list, 1));
        await(() -> ((TextView) sheetView.findViewById(R.id.tv_title)).getText().toString().equals("2 Comments"));

        // Likes the top row, which holds "second", and the store then records one like on that
        // comment.
        list.getChildAt(0).findViewById(R.id.img_like).performClick();
        MessengerStore.Comment second = server.store.comments.values().stream().filter(c -> c.text.equals("second")).findFirst().get();
        await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_like_count)).getText().toString().equals("1 Like"));
        assertEquals(1, second.likes.size());

        // Long-pressing the "first" row opens a popup. Its item 0 deletes the comment from both
        // the store and the list.
        list.getChildAt(1).performLongClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        await(() -> server.store.comments.size() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("second", textOf(list, 0));

        // After the sheet is dismissed and the activity torn down, the host must have received 1,
        // the number of comments left.
        sheet.dismiss();
        controller.pause().stop().destroy();
        assertEquals(1, host.count);
    }

    @Test public void aCommentOnAFunItemGoesThroughTheFunMediaComments() {
        signIn(ANN, "Ann");
        MessengerStore.Media media = new MessengerStore.Media();
        media.id = server.store.nextId();
        media.ownerId = server.store.usersByMobile.get(ANN).id;
        server.store.media.put(media.id, media);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The FUN ordinal sends the post through the fun media comments, and the stored comment's
        // postId must equal the media id.
        CommentsFragment sheet = CommentsFragment.newInstance(media.id, CommentsApiProvider.CommentsApiType.FUN.ordinal());
        sheet.show(activity.getSupportFragmentManager(), "comments");
        await(() -> sheet.getDialog() != null);
        View sheetView = sheet.getDialog().findViewById(R.id.rv_comments).getRootView();
        RecyclerView list = sheetView.findViewById(R.id.rv_comments);
        ((TextView) sheetView.findViewById(R.id.et_comment)).setText("Tweet");
        sheetView.findViewById(R.id.btn_comment_post).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Tweet", textOf(list, 0));
        assertEquals(media.id, server.store.comments.values().iterator().next().postId);
    }
}

/*
 * Opens the list of users who liked a comment and checks the friend badge on each row. The badge
 * depends on the friend list held in ShoutoutManager, not on the store directly. The first test
 * fills that list the way the comments sheet does, by fetching the friend shoutouts from the
 * server. The second test sets the list by hand, with one number written with spaces and dashes
 * next to Bob's plain number.
 */
package com.elvoria.messenger.comments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.Shoutout;
import com.elvoria.messenger.network.CommentsApiProvider;
import com.elvoria.messenger.network.ContactsShoutOutManager;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.MessengerStore;

public class LikeListActivityTest extends ServerTest {

    private static final String ANN = "447000000031";
    private static final String BOB = "447000000032";
    private static final String CAT = "447000000033";

    @Test public void likersOfACommentWithTheFriendBadge() {
        signIn(BOB, "Bob");
        signIn(CAT, "Cat");
        signIn(ANN, "Ann");
        MessengerStore store = server.store;
        int ann = store.usersByMobile.get(ANN).id;
        int bob = store.usersByMobile.get(BOB).id;
        // The friendship is stored in both directions, and Cat is left out so his row should show
        // no badge.
        store.set(store.friends, ann).add(bob);
        store.set(store.friends, bob).add(ann);
        MessengerStore.Comment comment = new MessengerStore.Comment();
        comment.id = store.nextId();
        comment.selfie = true;
        comment.userId = ann;
        comment.text = "hello";
        // Bob likes the comment first and Cat second, and the rows below are expected in that
        // order.
        comment.likes.add(bob);
        comment.likes.add(store.usersByMobile.get(CAT).id);
        store.comments.put(comment.id, comment);
        // The comments sheet caches the friends before the likers list opens.
        Result<List<Shoutout>, String> friends = new Result<>();
        ContactsShoutOutManager.getInstance().getFriendShoutOuts(friends);
        // Waits for the fetch and stores its success value, so the likers screen finds Bob among
        // the friends.
        ShoutoutManager.getInstance().setShoutouts(await(friends).success);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeListActivity.class)
                .putExtra("comment_id", comment.id)
                .putExtra("comments_api_type", CommentsApiProvider.CommentsApiType.SELFIE.ordinal());
        LikeListActivity activity = Robolectric.buildActivity(LikeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_likes_list);
        // The screen loads both likers before any row is checked.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("Bob Test", ((TextView) list.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        // Bob is a friend, so his badge is visible, while Cat's badge is INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_friend).getVisibility());
        assertEquals("Cat Test", ((TextView) list.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_friend).getVisibility());
    }

    @Test public void aFriendNumberWithSpacesAndDashesLeavesTheBadgeOfAPlainNumberedFriend() {
        signIn(BOB, "Bob");
        signIn(ANN, "Ann");
        MessengerStore store = server.store;
        MessengerStore.Comment comment = new MessengerStore.Comment();
        comment.id = store.nextId();
        comment.selfie = true;
        comment.userId = store.usersByMobile.get(ANN).id;
        comment.likes.add(store.usersByMobile.get(BOB).id);
        store.comments.put(comment.id, comment);
        Shoutout spaced = new Shoutout(), plain = new Shoutout();
        // The first entry's number contains spaces and a dash, and the second is Bob's number
        // exactly as he signed in.
        spaced.setMobileNo("44 7000-000099");
        plain.setMobileNo(BOB);
        ShoutoutManager.getInstance().setShoutouts(Arrays.asList(spaced, plain));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LikeListActivity.class)
                .putExtra("comment_id", comment.id)
                .putExtra("comments_api_type", CommentsApiProvider.CommentsApiType.SELFIE.ordinal());
        RecyclerView list = Robolectric.buildActivity(LikeListActivity.class, intent).setup().get().findViewById(R.id.rv_likes_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Bob's badge still shows even though the list also holds the entry with spaces and
        // dashes.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_friend).getVisibility());
    }
}

/*
 * Builds the chat tab's state through the real chat manager: three users sign up, BOB's side sends
 * two messages to ANN, then the session switches to ANN and ChatContactsFragment is hosted in a
 * bare AppCompatActivity. The expected row order mixes section headers with contact rows, and
 * describe reads them in one pass. A touch on BOB's recent row must start FriendChatActivity for
 * his number, and that screen must show both messages in order.
 */
package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FirebaseChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Ann's chat tab. */
public class ChatListTest extends ChatTestBase {

    @Test
    public void theListShowsAFriendsChatWithItsUnreadCountAndATapOpensIt() {
        join(ANN, "Ann");
        join(CAT, "Cat");
        join(BOB, "Bob");
        // BOB joined last, so the session is his and it is BOB who adds ANN.
        FirebaseChatManager.getInstance().whenNewFriendAdded(ANN);
        shadowOf(getMainLooper()).idle();
        // Bob writes twice to Ann
        MessageFactory messages = new MessageFactory(chatWith(ANN).getConversationId(), "Ann Test");
        for (String text : new String[]{"Hi", "Are you there?"}) {
            ChatMessage message = messages.createTextMessage(text);
            // The completion callback is ignored; the looper idle below delivers the writes.
            FirebaseChatManager.getInstance().sendMessage(message, chatWith(ANN), (error, ref) -> { });
        }
        shadowOf(getMainLooper()).idle();

        // From ANN's session the two messages count as unread in her chat with BOB.
        switchTo(ANN, "Ann");
        // ANN adds CAT, so CAT appears under all contacts but has no recent chat.
        FirebaseChatManager.getInstance().whenNewFriendAdded(CAT);
        shadowOf(getMainLooper()).idle();
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChatContactsFragment list = new ChatContactsFragment();
        // commitNow attaches the fragment synchronously, so its RecyclerView exists for the lookup
        // below.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(getMainLooper()).idle();
        RecyclerView rows = tab.findViewById(R.id.rv_chat);

        // recent chats first (Bob, with 2 unread), then every friend
        assertEquals("[Recent contacts, Bob Test, All contacts, Bob Test, Cat Test]", describe(rows));
        // texts keeps only visible badge views, so the one entry is the badge on BOB's recent row.
        assertEquals("[2]", texts(rows, R.id.tv_chat_unread).toString());

        // Child 0 is the "Recent contacts" header, so child 1 is BOB's recent row.
        View bobRow = rows.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // Touches 5 px inside the row's top-left corner, in the list's coordinates.
        float x = bobRow.getLeft() + 5, y = bobRow.getTop() + 5;
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN followed 50 ms later by an UP at the same point registers as a click on that row.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
        // Pops the intent that the click queued and fails unless it names FriendChatActivity.
        FriendChatActivity chat = startNext(FriendChatActivity.class);
        assertEquals(BOB, chat.friendNumber);
        assertEquals("[Hi, Are you there?]", texts(chat.binding.messageList, R.id.tv_chat_text_message).toString());
    }

    /** Each row's header or name, in order. */
    private static String describe(RecyclerView rows) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            android.widget.TextView header = row.findViewById(R.id.tv_chat_list_header);
            android.widget.TextView name = row.findViewById(R.id.tv_chat_contact_grid);
            // A row with a header view reports the header's text. Any other row must have the name
            // view, or name.getText() throws NullPointerException.
            out.append(i == 0 ? "" : ", ").append(header != null ? header.getText() : name.getText());
        }
        return out.append("]").toString();
    }
}

/*
 * Shares a fun image into a chat with Bob through the share sheet, then opens that chat to check
 * the stored message and how it is drawn. A FunItem is wrapped in a ShareItem and passed to
 * ChatShareActivity as the "share_item" extra. Picking Bob and tapping send leads to one push, and
 * after the delay the sheet closes. Opening the chat with Bob then shows the message of type "fun"
 * as a picture row.
 */
package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.share.ShareItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Ann shares a fun picture with Bob from the fun page's share sheet. */
public class ShareFunItemTest extends ChatTestBase {

    @Test
    public void aFunItemSharedIntoAChatShowsInThatChat() throws Exception {
        join(BOB, "Bob");
        join(ANN, "Ann");
        FirebaseChatManager.getInstance().whenNewFriendAdded(BOB);
        shadowOf(getMainLooper()).idle();
        FunItem item = new FunItem();
        // The media id 7 set here comes back in the stored message's picture parameter.
        item.setFunPageMediaId(7);
        item.setFilePath("/media/fun/7.png");
        item.setThumbnail("/media/fun/7_thumb.png");
        // Media type "i" marks the item as an image, which the push text reports as "Fun image
        // shared".
        item.setMediatype("i");
        ShareItem share = new ShareItem("fun");
        share.setFunItem(item);

        ChatShareActivity sheet = Robolectric.buildActivity(ChatShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatShareActivity.class).putExtra("share_item", share)).setup().get();
        shadowOf(getMainLooper()).idle();
        ShareContactsFragment picker = (ShareContactsFragment) sheet.getSupportFragmentManager().findFragmentById(R.id.fl_chat_share);
        RecyclerView rows = sheet.findViewById(R.id.rv_chat);
        // no chat started yet: both headers, then Bob among all friends
        assertEquals("[Bob Test]", texts(rows, R.id.tv_chat_contact_grid).toString());
        // Position 2 is Bob's row, because the two header rows take positions 0 and 1.
        picker.toggleSelection(2);
        assertTrue(picker.actionMode.getMenu().findItem(R.id.menu_chat_send).isEnabled());
        picker.actionMode.getMenu().performIdentifierAction(R.id.menu_chat_send, 0);
        await(() -> server.pushes.size() == 1);
        // the sharing dialog closes after a second, and the sheet with it
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(sheet.isFinishing());
        assertEquals("Ann Test: Fun image shared", server.pushes.get(0)[1]);

        ChatRouter.getInstance().openChat(chatWith(BOB), host());
        FriendChatActivity chat = startNext(FriendChatActivity.class);
        // The share was stored under the conversation id of Ann's chat with Bob, and it must be
        // the only message there.
        Map<?, ?> messages = (Map<?, ?>) read("Message/" + chatWith(BOB).getConversationId());
        assertEquals(1, messages.size());
        Map<?, ?> message = (Map<?, ?>) messages.values().iterator().next();
        assertEquals("fun", message.get("type"));
        assertEquals("FunpageImageMediaID=7", message.get("picture_parameter"));
        // the chat shows the item's picture as Ann's own picture row
        texts(chat.binding.messageList, R.id.tv_chat_text_message);
        View row = chat.binding.messageList.getChildAt(0);
        View picture = row.findViewById(R.id.iv_chat_message_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The image view is tagged with the thumbnail path, not the full file path.
        assertEquals("/media/fun/7_thumb.png", picture.getTag(R.id.tag_chat_image));
        assertEquals(3, chat.binding.messageList.getChildViewHolder(row).getItemViewType());
    }
}

/*
 * Runs both sides of a one-to-one chat in one process. annOpensChat signs up BOB and then ANN, has
 * ANN add BOB, and opens her chat screen. bobOpensChat later switches the session to BOB and opens
 * his side, while ANN's activity stays alive. Assertions read the database tree through read, the
 * server's recorded pushes, and the rendered message list via texts. The count of server.pushes is
 * the signal the tests wait on after each send.
 */
package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.firebase.ChatMessage;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ProfileApiClient;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** One-to-one chat between Ann and Bob, each on the screen the chat list opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendChatActivityTest extends ChatTestBase {

    /**
     * Object ids returned by join; the database stores them as senderId and uses them in User
     * paths.
     */
    private String ann;
    private String bob;

    /** Ann and Bob are friends; Ann opens her chat with Bob from her list. */
    private FriendChatActivity annOpensChat() {
        // BOB joins first so the session ends as ANN's, and whenNewFriendAdded runs as ANN.
        bob = join(BOB, "Bob");
        ann = join(ANN, "Ann");
        FirebaseChatManager.getInstance().whenNewFriendAdded(BOB);
        shadowOf(getMainLooper()).idle();
        return open(chatWith(BOB));
    }

    private FriendChatActivity bobOpensChat() {
        switchTo(BOB, "Bob");
        FriendChatActivity chat = open(chatWith(ANN));
        // Gives BOB's screen time to load and to mark messages read on worker threads before the
        // caller asserts.
        settle(500);
        return chat;
    }

    /** The chat screen with the extras the chat list's launcher puts. */
    private static FriendChatActivity open(FChatContact contact) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class)
                .putExtra("friend_number", contact.getPhone())
                .putExtra("friend_name", contact.getName())
                .putExtra("pic_path", contact.getPicPath())
                .putExtra("chat_contact", contact);
        // setup runs create through resume, and the idle delivers the first database reads.
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return chat;
    }

    private static Map<?, ?> onlyMessage(String conversationId) {
        // The message must be the only child of the conversation node; its field map is returned.
        Map<?, ?> messages = (Map<?, ?>) read("Message/" + conversationId);
        assertEquals(1, messages.size());
        return (Map<?, ?>) messages.values().iterator().next();
    }

    @Test
    public void aTextSentArrivesForTheFriendAndTurnsReadWhenHeOpensIt() {
        FriendChatActivity chat = annOpensChat();
        EditText input = chat.findViewById(R.id.et_message);
        input.setText("Hello Bob");
        // Send is enabled only for non-blank text; the blank case is checked in
        // anEmptyTextIsNotSent.
        assertTrue(chat.findViewById(R.id.sendButton).isEnabled());
        chat.findViewById(R.id.sendButton).performClick();
        // The send finishes asynchronously; one recorded push marks its end.
        await(() -> server.pushes.size() == 1);

        String conversation = chatWith(BOB).getConversationId();
        Map<?, ?> message = onlyMessage(conversation);
        assertEquals("Hello Bob", message.get("text"));
        assertEquals("Sent", message.get("status"));
        assertEquals(ann, message.get("senderId"));
        assertEquals("", input.getText().toString());
        // The push holds the recipient number, then "first last: text" as it is shown, then the
        // sender's object id, in that order.
        assertEquals("[" + BOB + ", Ann Test: Hello Bob, " + ann + "]", java.util.Arrays.toString(server.pushes.get(0)));
        assertEquals("[Hello Bob]", texts(chat.binding.messageList, R.id.tv_chat_text_message).toString());
        // Bob's list shows one unread message from Ann
        assertEquals(1, ((Map<?, ?>) read("User/" + bob + "/chats/" + ANN + "/unreadMessages")).size());

        FriendChatActivity bobsChat = bobOpensChat();
        assertEquals("[Hello Bob]", texts(bobsChat.binding.messageList, R.id.tv_chat_text_message).toString());
        // Opening the chat as BOB turns the status from Sent to Read and removes his whole
        // unreadMessages node, so the read gives null rather than an empty map.
        assertEquals("Read", onlyMessage(conversation).get("status"));
        assertNull(read("User/" + bob + "/chats/" + ANN + "/unreadMessages"));
    }

    private void send(FriendChatActivity chat, String text, int pushes) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.sendButton).performClick();
        // pushes is the running total expected after this send, so the calls in one test pass 1,
        // 2, 3 in order.
        await(() -> server.pushes.size() == pushes);
    }

    @Test
    public void aDeletedChatReopensWithOnlyTheMessagesSentAfterwardsWhileTheFriendKeepsAll() {
        FriendChatActivity chat = annOpensChat();
        send(chat, "one", 1);
        send(chat, "two", 2);
        shadowOf(chat).clickMenuItem(R.id.menu_chat_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(20);
        assertTrue(chat.isFinishing());

        FriendChatActivity reopened = open(chatWith(BOB));
        // Reopening shows nothing, although BOB's side below still shows "one" and "two".
        assertEquals("[]", texts(reopened.binding.messageList, R.id.tv_chat_text_message).toString());
        FriendChatActivity bobsChat = bobOpensChat();
        send(bobsChat, "three", 3);
        // BOB's new message reaches ANN's reopened screen, which is still open and listening.
        assertEquals("[three]", texts(reopened.binding.messageList, R.id.tv_chat_text_message).toString());
        assertEquals("[one, two, three]", texts(bobsChat.binding.messageList, R.id.tv_chat_text_message).toString());
        // Ann's open chat marks the new message read; the test ends once that write is done
        await(() -> reopened.unreadMessageIds.isEmpty() && ((Map<?, ?>) read("Message/" + chatWith(ANN).getConversationId())).values()
                .stream().anyMatch(m -> "three".equals(((Map<?, ?>) m).get("text")) && "Read".equals(((Map<?, ?>) m).get("status"))));
    }

    @Test
    public void anEmptyTextIsNotSent() {
        FriendChatActivity chat = annOpensChat();
        EditText input = chat.findViewById(R.id.et_message);
        // Only spaces, so the text counts as blank.
        input.setText("   ");
        assertFalse(chat.findViewById(R.id.sendButton).isEnabled());
        chat.findViewById(R.id.sendButton).performClick();
        // Gives any worker thread time to write before the tree is checked.
        settle(100);
        // Nothing exists under Message at all, not even an empty conversation node.
        assertNull(read("Message"));
    }

    @Test
    public void aBuzzArrivesAndVibratesTheFriendsPhone() {
        FriendChatActivity chat = annOpensChat();
        shadowOf(chat).clickMenuItem(R.id.menu_chat_buzz);
        await(() -> server.pushes.size() == 1);
        // The stored buzz text ends with a period; the list shown to BOB below has no period.
        assertEquals("Ann Test buzzed you.", onlyMessage(chatWith(BOB).getConversationId()).get("text"));

        FriendChatActivity bobsChat = bobOpensChat();
        Vibrator vibrator = (Vibrator) bobsChat.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration starts when BOB opens the chat that holds the buzz.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals("[Ann Test buzzed you]", texts(bobsChat.binding.messageList, R.id.tv_chat_text_message).toString());
    }

    @Test
    public void aPictureIsUploadedAndItsUrlWritten() throws Exception {
        FriendChatActivity chat = annOpensChat();
        // A 60 x 60 red PNG in app storage stands for the picture the crop screen returns.
        File picture = new File(chat.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the crop screen hands the picked picture back
        chat.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("crop.output", Uri.fromFile(picture)));
        await(() -> server.pushes.size() == 1);

        Map<?, ?> message = onlyMessage(chatWith(BOB).getConversationId());
        assertEquals("picture", message.get("type"));
        String url = (String) message.get("picture");
        // The stored url is a server path under /media/chat/, and fetching it returns 200.
        assertTrue(url, url.startsWith("/media/chat/"));
        assertEquals(200, fetch(url));
        // The push text for a picture is "Image" after the sender's name.
        assertEquals("Ann Test: Image", server.pushes.get(0)[1]);
    }

    @Test
    public void aFunMessageWithoutItsItemOrMediaIdStillShowsItsPicture() {
        FriendChatActivity chat = annOpensChat();
        ChatMessage fun = new ChatMessage();
        fun.setType("fun");
        fun.setPicture("/media/fun/7.png");
        fun.setSenderId(bob);
        fun.setGroupId(chatWith(BOB).getConversationId());
        // Written straight into the database, not through the send path, so no push is made and
        // the message carries no item or media id.
        FirebaseDatabase.getInstance().getReference().child("Message/" + fun.getGroupId()).push().setValue(fun);
        shadowOf(getMainLooper()).idle();

        // Called only for its measure and layout, so that the list creates its first row.
        texts(chat.binding.messageList, R.id.tv_chat_text_message);
        android.view.View picture = chat.binding.messageList.getChildAt(0).findViewById(R.id.iv_chat_message_image);
        assertEquals(android.view.View.VISIBLE, picture.getVisibility());
        // The image view's tag holds the picture path it was bound to.
        assertEquals("/media/fun/7.png", picture.getTag(R.id.tag_chat_image));
    }

    @Test
    public void resettingTheFriendsAvatarLeavesNoAvatarAndThePanelOpensAgain() {
        FriendChatActivity chat = annOpensChat();
        shadowOf(chat).clickMenuItem(R.id.menu_chat_avatar);
        android.view.View panel = chat.findViewById(R.id.ll_change_avatar);
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        // After the reset the panel closes, and a toast reports completion.
        chat.findViewById(R.id.button_avatar_reset).performClick();
        settle(200);
        // Moves the clock past delayed posts so that the panel's closing runs.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(android.view.View.GONE, panel.getVisibility());
        assertEquals("Reset completed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        shadowOf(chat).clickMenuItem(R.id.menu_chat_avatar);
        assertEquals(android.view.View.VISIBLE, panel.getVisibility());
        // With no avatar left, the reset button stays disabled when the panel opens again.
        assertFalse(chat.findViewById(R.id.button_avatar_reset).isEnabled());
        assertNull(AvatarCache.getInstance().getContact(BOB));
    }

    @Test
    public void eachAvatarShapeMasksTheFriendsPictureAndIsSaved() {
        join(BOB, "Bob");
        // A 120 x 80 red photo, not square, so the masked result's width has to come from the
        // mask.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Result<String, String> uploaded = new Result<>();
        new ProfileApiClient().uploadProfilePic(photo, "bob.png", uploaded);
        // Waits for the upload result and stores its url as BOB's picture while BOB is still the
        // session user.
        FirebaseChatManager.getInstance().updateProfilePic(await(uploaded).success);
        // ANN joins after the upload, so the BOB she adds already has the picture.
        join(ANN, "Ann");
        FirebaseChatManager.getInstance().whenNewFriendAdded(BOB);
        shadowOf(getMainLooper()).idle();
        FriendChatActivity chat = open(chatWith(BOB));
        ImageView picture = chat.findViewById(R.id.iv_chat_toolbar_pic);

        shadowOf(chat).clickMenuItem(R.id.menu_chat_avatar);
        // Each row holds the avatar type stored, the option view tapped, and the mask drawable
        // expected.
        Object[][] shapes = {{"x", R.id.iv_av_op_x, R.drawable.evil_new}, {"teddy", R.id.iv_av_op_teddy, R.drawable.av_teddy},
                {"love", R.id.iv_av_op_love, R.drawable.av_heartt}, {"flower", R.id.iv_av_op_flower, R.drawable.av_flower}};
        for (Object[] shape : shapes) {
            chat.findViewById((int) shape[1]).performClick();
            // Save becomes enabled once the masked picture has been produced.
            await(() -> chat.findViewById(R.id.button_avatar_save).isEnabled());
            Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
            Bitmap mask = BitmapFactory.decodeResource(chat.getResources(), (int) shape[2]);
            // The shown width equals the mask's width, whatever the photo's size.
            assertEquals(mask.getWidth(), shown.getWidth());
            // The corner pixel is transparent because the mask cuts it out, while the centre keeps
            // the photo's red.
            assertEquals(0, Color.alpha(shown.getPixel(1, 1)));
            assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            chat.findViewById(R.id.button_avatar_save).performClick();
            // the save thread posts the panel's closing a second after it has written
            await(() -> {
                // Each poll advances the looper clock a second, so the close that the save thread
                // posts can run.
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
                return chat.findViewById(R.id.ll_change_avatar).getVisibility() == android.view.View.GONE;
            });
            assertEquals("The selected avatar is saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // The cache records the saved shape's type name for BOB.
            assertEquals(shape[0], AvatarCache.getInstance().getContact(BOB).getAvatarType());
            // Opens the panel again for the next shape.
            shadowOf(chat).clickMenuItem(R.id.menu_chat_avatar);
        }
        // the chat opened again shows the saved flower
        Bitmap saved = ((BitmapDrawable) ((ImageView) open(chatWith(BOB)).findViewById(R.id.iv_chat_toolbar_pic)).getDrawable()).getBitmap();
        // The flower mask still clears the corner and keeps the red centre after reopening.
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}

/*
 * Drives NotificationService.onMessageReceived directly with RemoteMessage objects built from
 * key/value pairs, then inspects what the shadow NotificationManager holds. A chat push carries
 * the shown text under "message" and the sender's object id under "additionalParam", and both
 * tests find the result under notification id 400. One test checks that repeated pushes collect as
 * lines, newest first, and that firing the notification's delete intent starts the collection
 * afresh. The other checks that a push from the friend whose FriendChatActivity is open posts
 * nothing, while a push from anyone else still does.
 */
package com.elvoria.messenger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvoria.messenger.chat.FriendChatActivity;
import com.elvoria.messenger.firebase.FChatContact;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's NotificationManager; each test reads posted notifications
     * through it by id.
     */
    private final ShadowNotificationManager shade =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** A push message as FCM hands it over, given as key, value, key, value... */
    static RemoteMessage push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        // Pairs are read two at a time, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException when data[i + 1] is read for the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        return message.build();
    }

    static void receive(RemoteMessage message) {
        // A new service instance handles each message, so the lines that pile up across calls in
        // the grouped test must be kept outside the instance.
        Robolectric.setupService(NotificationService.class).onMessageReceived(message);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static List<String> lines(Notification notification) {
        List<String> lines = new ArrayList<>();
        for (CharSequence line : notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) lines.add(line.toString());
        return lines;
    }

    @Test public void groupedChatNotificationCollectsLinesUntilDismissed() throws Exception {
        receive(push("message", "Ann Test: hi", "additionalParam", "uid-ann"));
        receive(push("message", "Ann Test: there?", "additionalParam", "uid-ann"));
        Notification grouped = shade.getNotification(400);
        // Newest first: the second push's text comes before the first push's text.
        assertEquals(Arrays.asList("Ann Test: there?", "Ann Test: hi"), lines(grouped));

        // Sending the delete intent only queues its delivery. Idling the main looper lets the
        // target run and clear the collected lines before the next push arrives.
        grouped.deleteIntent.send();
        shadowOf(getMainLooper()).idle();
        receive(push("message", "Ann Test: bye", "additionalParam", "uid-ann"));
        // After the reset only the new line is shown, not the three pushed in total.
        assertEquals(Arrays.asList("Ann Test: bye"), lines(shade.getNotification(400)));
    }

    @Test public void noNotificationWhileTheSendersChatIsOpen() {
        FChatContact ann = new FChatContact();
        ann.setObjectId("uid-ann");
        ann.setPhone("15550101");
        ann.setName("Ann Test");
        ann.setConversationId("conversation");
        Robolectric.buildActivity(FriendChatActivity.class, new Intent(context, FriendChatActivity.class)
                .putExtra("friend_number", "15550101").putExtra("chat_contact", ann)).setup();

        receive(push("message", "Ann Test: hi", "additionalParam", "uid-ann"));
        // The open chat's contact has object id uid-ann, which matches additionalParam, so nothing
        // is posted.
        assertTrue(shade.getAllNotifications().isEmpty());
        receive(push("message", "Bob Test: hi", "additionalParam", "uid-bob"));
        // Another sender's push still posts under id 400; a single message is read here through
        // the plain text extra.
        assertEquals("Bob Test: hi", text(shade.getNotification(400)));
    }
}

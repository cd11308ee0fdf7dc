/*
 * Receives Firebase Cloud Messaging data messages and turns them into system notifications.
 * onMessageReceived makes sure the channel exists on API 26+, then asks shouldShowNotification
 * whether the screen in front already covers the message. Messages with "additionalParam" on API
 * 23+ take the grouped inbox path; all others get a single notification with id 0. The inbox path
 * rebuilds notification 400 each time from the new text plus the texts kept in the
 * "NotificationData" preferences, then stores the new text there. Both paths copy the message data
 * into the tap intent and may swap their style for a downloaded picture.
 */
package com.elvoria.messenger;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elvoria.messenger.chat.BaseChatActivity;
import com.elvoria.messenger.images.ImageCache;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.profile.ManagePagesActivity;
import com.elvoria.messenger.profile.ProfileOptionsActivity;
import com.elvoria.messenger.session.UserSession;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Firebase calls onMessageReceived off the main thread, so the blocking image download in
 * attachImage does not run on the UI thread.
 */
public class NotificationService extends FirebaseMessagingService {

    private static final String TAG = NotificationService.class.getCanonicalName();
    private ImageLoader imageLoader;

    public NotificationService() {
        imageLoader = ImageCache.getInstance();

    }

    /**
     * The channel is created before either show path posts to it. The screen check runs before
     * building, so a suppressed message is neither built nor stored.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Channels exist only from API 26, and the channel must exist before anything is posted to
        // "com.elvoria.messenger.VALNOTO_MESSENGER".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        if (shouldShowNotification(message)) {
            showNotification(message);
        }
        super.onMessageReceived(message);
    }

    /**
     * With "additionalParam" present and API 23 or later, the grouped notification is used because
     * it relies on getActiveNotifications from that level. Without the parameter, or on older
     * versions, the legacy notification is used.
     */
    private void showNotification(RemoteMessage message) {
        String additionalParam = message.getData().get("additionalParam");
        if (additionalParam != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showBigNotification(message);
            } else {
                showLegacyNotification(message);
            }
        } else {
            showLegacyNotification(message);
        }
    }

    /**
     * Returns false only when a BaseChatActivity is in front and its object id equals
     * "additionalParam". For example, open chat "c7" with additionalParam "c7" gives false, while
     * "c8" gives true. A null current activity fails every instanceof test and yields true. When
     * ProfileOptionsActivity or ManagePagesActivity is in front, the message is still shown after
     * the broadcast.
     */
    private boolean shouldShowNotification(RemoteMessage message) {

        boolean isChatActivity = MessengerApp.getInstance().getCurrentActivity() instanceof BaseChatActivity;
        boolean showNotification = true;

        if (isChatActivity) {
            BaseChatActivity chatActivity = (BaseChatActivity) MessengerApp.getInstance().getCurrentActivity();
            //If we are in chat
            if (chatActivity != null && chatActivity.getObjectId() != null)
                showNotification = !chatActivity.getObjectId().equals(message.getData().get("additionalParam"));
            else
                showNotification = true;

        } else if (MessengerApp.getInstance().getCurrentActivity() instanceof ProfileOptionsActivity
                || MessengerApp.getInstance().getCurrentActivity() instanceof ManagePagesActivity) {
            // Lets the open profile screen know that a notification arrived.
            Intent intent = new Intent("CUSTOM_NOTIFICATION_RECEIVER");
            LocalBroadcastManager
                    .getInstance(this).sendBroadcast(intent);
        }
        return showNotification;
    }

    /**
     * Posts under the fixed id 0, so each legacy message replaces the previous one. The "message"
     * value is both the collapsed and expanded text. Tapping opens MainActivity with every data
     * entry copied into the extras, and SINGLE_TOP lets an existing MainActivity on top receive
     * the intent instead of a new instance stacking.
     */
    private void showLegacyNotification(RemoteMessage message) {
        Log.e(TAG, "Showing OLD TYPE Notification");
        String body = message.getData().get("message");
        String imageUri = message.getData().get("image_url");

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle b = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(b);
        // Request code 0, the notification's id, with FLAG_UPDATE_CURRENT reuses one PendingIntent
        // and overwrites its extras with the latest legacy message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "com.elvoria.messenger.VALNOTO_MESSENGER")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(body)
                        .setStyle(
                                new NotificationCompat.BigTextStyle().bigText(body)
                        )
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // A downloaded picture replaces the BigTextStyle set above; if the download fails, the
        // text style stays.
        if (imageUri != null) {
            attachImage(imageUri, notificationBuilder);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
            notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Uses the fixed id 400, so every message of this kind updates the same entry.
     * findActiveNotification decides whether it is built as an update (alert once, no collapsed
     * text) or as a fresh notification.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showBigNotification(RemoteMessage remoteMessage) {

        Log.e(TAG, "Sending BIG NOtification");

        NotificationManagerCompat notifManager = NotificationManagerCompat.from(this);

        Notification notification = findActiveNotification(remoteMessage);

        if (notification == null) {
            notification = buildNotification(remoteMessage, false);
        }
        // Saving after building keeps the new text out of the store while buildInboxStyle reads
        // it. That method adds the new body itself, so saving first would list it twice.
        saveMessageData(remoteMessage);
        notifManager.notify(400, notification);
    }

    // Stores the message text so that later notifications can list it.
    private void saveMessageData(RemoteMessage remoteMessage) {
        SharedPreferences sharedPreferences = getSharedPreferences("NotificationData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(String.valueOf(new Random(400L)), remoteMessage.getData().get("message"));
        editor.apply();
    }

    /**
     * Returns an update-style notification as soon as any active notification belongs to this
     * app's package, whatever its id. Returns null when none does. The found notification itself
     * is never reused, only the flag passed to buildNotification.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private Notification findActiveNotification(RemoteMessage remoteMessage) {

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] barNotifications = manager.getActiveNotifications();

        for (StatusBarNotification notification : barNotifications) {

            if (notification.getPackageName().equals(this.getApplicationContext().getPackageName())) {

                return buildNotification(remoteMessage, true);
            }
        }
        return null;
    }

    /**
     * MainActivity receives every data entry as a string extra. CLEAR_TOP with SINGLE_TOP brings
     * an existing MainActivity to the front and delivers the intent through onNewIntent instead of
     * creating another instance.
     */
    private Intent buildContentIntent(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, MainActivity.class);
        Bundle b = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Sets default importance, lights, vibration and private lockscreen visibility. Creating a
     * channel whose id already exists keeps the user's settings for it, which is why this can run
     * on every message.
     */
    private void createNotificationChannel() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel notificationChannel = new NotificationChannel("com.elvoria.messenger.VALNOTO_MESSENGER", "MAIN_MESSENGER", importance);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * The tap intent uses request code 400. The delete intent broadcasts "notification_cancelled"
     * to CancelNotificationReceiver when the user dismisses the notification. With updatePrevious
     * true it alerts only once and gets no collapsed text; otherwise the collapsed text is the new
     * message.
     */
    private Notification buildNotification(RemoteMessage remoteMessage, boolean updatePrevious) {
        String appName =  getResources().getString(R.string.app_name);
        Intent buttonIntent = new Intent(this, CancelNotificationReceiver.class).setAction("notification_cancelled");
        PendingIntent btPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, buttonIntent, 0);
        String body = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image_url");
        Intent contentIntent =  buildContentIntent(remoteMessage);
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 400, the
        // notification's id, so only the newest extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 400, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        System.out.println(imageUri);
        NotificationCompat.Builder notificationBuilder;

        notificationBuilder = new NotificationCompat.Builder(this, "com.elvoria.messenger.VALNOTO_MESSENGER")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(appName)
                .setStyle(buildInboxStyle(body))
                .setAutoCancel(true)
                .setGroup("GROUP_KEY_RANDOM_NAME")
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(btPendingIntent);

        // Because this runs after setStyle, a downloaded picture replaces the inbox list.
        if (imageUri != null) {
            attachImage(imageUri, notificationBuilder);
        }
        if (updatePrevious) {
            notificationBuilder.setOnlyAlertOnce(true);
        } else {
            notificationBuilder.setContentText(body);
        }

        return notificationBuilder.build();
    }

    /**
     * Fetches the picture synchronously through a connection wrapped by Firebase Performance
     * monitoring, decodes it, and sets it as a BigPictureStyle. Any exception, such as a malformed
     * URL or a network failure, is printed and leaves the builder's earlier style in place. Once
     * opened, the connection is always disconnected.
     */
    private void attachImage(String imageUri, NotificationCompat.Builder notificationBuilder) {
        HttpURLConnection connection = null;
        try {
            URL notificationPicture = new URL(imageUri);
            connection = (HttpURLConnection) FirebasePerfUrlConnection
                    .instrument(notificationPicture.openConnection());
            connection.setDoInput(true);

            connection.connect();
            InputStream inputStream = connection.getInputStream();
            Bitmap myBitmap;
            try {
                myBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }

            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle().bigPicture(myBitmap)
            );

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Lists the new body first, then every stored message in HashMap iteration order, which is not
     * the order in which they were saved. Along the way it records in UserSession whether the
     * stored messages come from a different sender than the new body.
     */
    private NotificationCompat.InboxStyle buildInboxStyle(String body) {

        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();

        Map<String, String> savedMessages = loadStoredMessages();
        Map<String, String> temp = new HashMap<>();

        for (Map.Entry<String, String> entry : savedMessages.entrySet()) {
            temp.put(entry.getKey(), entry.getValue());
        }
        inbox.addLine(body);

        boolean multiuser = false;
        for (Map.Entry<String, String> entry : temp.entrySet()) {
            inbox.addLine(entry.getValue());
            // Runs per stored message until one from another sender is found, so the
            // multiple-senders flag stays set once any entry differs.
            if (!multiuser) {
                updateSenderState(entry.getValue(), body);
                multiuser = UserSession.getInstance().isNotificationChatMultiuser();
            }
        }
        inbox.setBigContentTitle(getResources().getString(R.string.app_name))
                .setSummaryText("Tap to open");
        return inbox;
    }

    /**
     * getAll returns every entry in "NotificationData"; the cast holds because saveMessageData
     * writes only strings there.
     */
    private Map<String, String> loadStoredMessages() {
        SharedPreferences sharedPreferences = getSharedPreferences("NotificationData", MODE_PRIVATE);
        return (Map<String, String>) sharedPreferences.getAll();
    }

    // Compares the part before the first ':' of a stored message and of the new one.
    public void updateSenderState(String storedMessage, String newMessage) {

        // Example: stored "42:hi" and new "42:yo" both give "42", so the flag is set to false,
        // while "42:hi" against "17:yo" sets it to true. Text without ':' is compared whole,
        // because split then returns the full string.
        List<String> contact_id = Arrays.asList(storedMessage.split(":"));
        List<String> sender_id = Arrays.asList(newMessage.split(":"));
        if (contact_id.get(0).equalsIgnoreCase(sender_id.get(0))) {
            UserSession.getInstance().setNotificationChatMultiuser(false);
        } else {
            UserSession.getInstance().setNotificationChatMultiuser(true);
        }
    }
}

/*
 * Robolectric tests of MainActivity's start-up routing and of taps on its notifications, built on
 * the fake server and session helpers of ChatTestBase. launch grants storage permission, creates
 * the activity, and drives it on to visible only when it did not finish in onCreate. next reads
 * the activity that was started. The tests cover the launcher route by login and profile state,
 * the home pager and bottom navigation, the press-back-twice exit, and the screen and extras each
 * kind of tapped notification opens.
 */
package com.elvoria.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.chat.ChatTestBase;
import com.elvoria.messenger.chat.FriendChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class MainActivityTest extends ChatTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Storage granted, so the screen asks for no permission on start; as on Android, one that finishes in onCreate is not started. */
    private MainActivity launch(Intent intent) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).create();
        return main.get().isFinishing() ? main.get() : main.start().postCreate(null).resume().visible().get();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Each call pops one entry from the queue of started activities. If nothing was started, the
     * getComponent call throws a NullPointerException.
     */
    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Signs in through the base-class helper, then sets the login, profile and language
     * preferences that the home test needs in order to reach the pager.
     */
    private void registered() {
        signIn("447000000601", "Ann");
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoggedIn(true);
        prefs.setProfileCreated(true);
        prefs.setSelectedLanguages(Collections.singleton("1"));
    }

    /**
     * With fresh preferences, a user who is not logged in goes to registration. A user who is
     * logged in but has no profile goes to profile creation. Both launches finish in onCreate.
     */
    @Test public void launcherRoutesNewUsersToRegistrationAndUsersWithoutProfileToCreateProfile() {
        assertEquals(MainActivity.class.getName(), launcher().getComponent().getClassName());
        assertTrue(launch(launcher()).isFinishing());
        assertEquals("com.elvoria.messenger.login.RegistrationActivityMvp", next());

        // Only the login flag changes between the two launches, so the missing profile alone
        // decides the second route.
        AppPreferences.getInstance().setLoggedIn(true);
        assertTrue(launch(launcher()).isFinishing());
        assertEquals("com.elvoria.messenger.profile.CreateProfileActivity", next());
    }

    /**
     * Even with a chat notification's extras, a signed-out user goes to registration first.
     */
    @Test public void signedOutUserTappingAChatNotificationIsSentToRegistration() {
        Intent tapped = launcher().putExtra("message", "Bob Test: hi").putExtra("additionalParam", "bob-uid");
        assertTrue(launch(tapped).isFinishing());
        assertEquals("com.elvoria.messenger.login.RegistrationActivityMvp", next());
    }

    @Test public void homeStartsOnTheFunPageAndTheBottomNavigationSwitchesPages() {
        registered();
        MainActivity main = launch(launcher());
        ViewPager pager = main.findViewById(R.id.vp_main);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Pager index 2 is the fun page; below, index 3 pairs with profile and index 0 with
        // selfie.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.navigation_fun, navigation.getSelectedItemId());

        main.findViewById(R.id.navigation_profile).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Paging the pager directly must also move the navigation selection, so the two stay in
        // step in both directions.
        pager.setCurrentItem(0);
        assertEquals(R.id.navigation_Selfie, navigation.getSelectedItemId());

        // The first back press shows the toast and keeps the activity open; the second press
        // finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.click_back_twice), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test public void tappedChatAndFunNotificationsEachOpenTheirOwnTarget() {
        String bob = join("447000000602", "Bob");
        registered();
        switchTo("447000000601", "Ann");
        // Friends on the server: the app's shout-out sync puts Bob in Ann's chats.
        int annId = server.store.usersByMobile.get("447000000601").id, bobId = server.store.usersByMobile.get("447000000602").id;
        server.store.set(server.store.friends, annId).add(bobId);
        server.store.set(server.store.friends, bobId).add(annId);
        // Two chat pushes from the same friend are followed by a fun-comment push. The chat
        // notification is then read under id 400 and the fun one under id 0.
        NotificationServiceTest.receive(NotificationServiceTest.push("message", "Bob Test: hi", "additionalParam", bob));
        NotificationServiceTest.receive(NotificationServiceTest.push("message", "Bob Test: there?", "additionalParam", bob));
        NotificationServiceTest.receive(NotificationServiceTest.push("message", "Bob Test commented on your post", "funCommentMediaId", "12"));
        ShadowNotificationManager shade = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The chat notification opens the home screen on pager page 1. The chat screen starts
        // afterwards, so the test waits until an activity start is recorded.
        MainActivity main = launch(shadowOf(shade.getNotification(400).contentIntent).getSavedIntent());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("447000000602", chat.getStringExtra("friend_number"));

        Notification funPush = shade.getNotification(0);
        assertEquals("Bob Test commented on your post", funPush.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        launch(shadowOf(funPush.contentIntent).getSavedIntent());
        Intent fun = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elvoria.messenger.fun.FunItemNotificationActivity", fun.getComponent().getClassName());
        // The push's string value "12" arrives as the long extra funMediaId.
        assertEquals(12L, fun.getLongExtra("funMediaId", 0));
    }

    @Test public void tappedSelfieNotificationOpensTheSelfieScreen() {
        registered();
        NotificationServiceTest.receive(NotificationServiceTest.push("message", "Bob Test commented on your selfie",
                "selfieCommentId", "42"));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        launch(shadowOf(notification.contentIntent).getSavedIntent());
        Intent selfie = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elvoria.messenger.selfie.SelfieNotificationActivity", selfie.getComponent().getClassName());
        // As with the fun push, the string "42" arrives as the long extra selfie_id.
        assertEquals(42L, selfie.getLongExtra("selfie_id", 0));
    }
}

/*
 * Runs as one Robolectric test with native graphics, so the reached window can really be drawn
 * into a bitmap. A MessengerServer is started first and is stopped in finally whatever the run's
 * outcome. Navigation is tracked through the screen field. open builds each activity from its
 * intent, follow drains the shadow application's queue of started activities in order, and expect
 * fails unless the screen reached has the named class. In the registered path, each form step ends
 * with the screen finishing, and follow picks up whatever that screen started.
 */
package com.elvoria.messenger;

import static android.os.Looper.getMainLooper;
import static com.elvoria.messenger.network.ServerTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.MessengerServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the server stand-in, then the app from its
 * launcher intent, follows the activities it starts to the screen it reaches and writes that screen to
 * target/screen.png. With -Dstart.registered=true it first signs a user up through the registration screen
 * (the code from the SMS outbox), saves a profile and picks a language on their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity most recently opened; open overwrites it, and every later step reads it.
     */
    private Activity screen;

    @Test public void start() throws Exception {
        MessengerServer server = MessengerServer.start(0);
        try {
            // A fixed ANDROID_ID gives code that reads this secure setting a known, non-null
            // device id on every run.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity in the manifest", launcher);
            open(launcher);
            follow();
            // Boolean.getBoolean reads a system property and is true only for the text "true",
            // ignoring case. Otherwise the screenshot is of whatever screen the launcher leads to.
            if (Boolean.getBoolean("start.registered")) {
                String number = System.getProperty("start.number", "7000000001");
                expect("login.RegistrationActivityMvp");
                ((EditText) screen.findViewById(R.id.et_login_number)).setText(number);
                screen.findViewById(R.id.button_login_verify).performClick();
                // The code field appears only after the verify step answers, so the test polls for
                // it instead of reading it at once.
                await(() -> screen.findViewById(R.id.et_otp_enter) != null);
                // Takes the newest outbox entry's recipient, which is the number just entered, and
                // asks for the last code sent to it.
                String code = server.sms.lastCode(server.sms.outbox().get(server.sms.outbox().size() - 1).to);
                ((EditText) screen.findViewById(R.id.et_otp_enter)).setText(code);
                screen.findViewById(R.id.button_otp_submit).performClick();
                // A successful submit finishes the registration screen; follow then opens what it
                // started.
                await(screen::isFinishing);
                follow();

                expect("profile.CreateProfileActivity");
                ((EditText) screen.findViewById(R.id.et_create_profile_fn)).setText("Ann");
                ((EditText) screen.findViewById(R.id.et_create_profile_ln)).setText("Lee");
                screen.findViewById(R.id.button_create_profile_save).performClick();
                await(screen::isFinishing);
                follow();

                expect("common.FragmentHolderActivity");
                RecyclerView languages = screen.findViewById(R.id.rv_languages);
                // Waits for an adapter and at least two rows, because the second row is the one
                // tapped.
                await(() -> languages.getAdapter() != null && languages.getChildCount() > 1);
                // The row is chosen through touch events on the list, so the selection goes
                // through the list's own touch handling.
                tap(languages, languages.getChildAt(1));
                screen.findViewById(R.id.button_proceed).performClick();
                follow();
            }
            // One more idle so that posted work lands before the decor view is drawn.
            shadowOf(getMainLooper()).idle();
            View decor = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. A width or height of zero would
            // make createBitmap throw IllegalArgumentException.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen reached: " + screen.getClass().getName() + " (target/screen.png)");
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the intent names, as Android would (one that finishes in onCreate is not started), and lets it run. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        System.out.println("Starting " + intent.getComponent().getClassName());
        // The class is loaded from the component name, so only explicit intents reach here; follow
        // logs the implicit ones instead.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes in onCreate becomes screen without further lifecycle steps, so
        // expect still sees it. Any other activity is driven through start, postCreate and resume
        // to visible, which gives its window a size for the screenshot.
        screen = controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
        shadowOf(getMainLooper()).idle();
    }

    /** Follows each activity started since, to the last one. */
    private void follow() throws ClassNotFoundException {
        Intent next;
        // getNextStartedActivity removes one intent per call. The loop therefore also handles
        // activities started by the ones it opens, and ends only when the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent with no component is a request to the system, such as a share or settings
            // action; it is only logged.
            if (next.getComponent() == null) System.out.println("Asked the system: " + next.getAction());
            else open(next);
        }
    }

    private void expect(String name) throws ClassNotFoundException {
        // Follows first, so the check sees the screen reached after every pending start.
        follow();
        if (!screen.getClass().getName().equals("com.elvoria.messenger." + name)) {
            fail("reached " + screen.getClass().getName() + " instead of " + name);
        }
    }

    private static void tap(View list, View child) {
        // Centre of the child in the list's coordinates, since getLeft and getTop are relative to
        // the parent. For example, a child at left 0 with width 1080 gives x 540.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 10 ms after the DOWN at the same point, which the list treats as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}

/*
 * Checks under Robolectric that MessengerApp.getInstance() is the running Application and that
 * getCurrentActivity() follows the lifecycle: it is the activity after setup and null once that
 * activity pauses.
 */
package com.elvoria.messenger;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessengerAppTest {
    @Test public void applicationStartsAndTracksTheResumedActivity() {
        MessengerApp app = MessengerApp.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), app.getCurrentActivity());
        // Pausing alone clears the tracked activity, because the activity is neither stopped nor
        // destroyed before the null check.
        controller.pause();
        assertNull(app.getCurrentActivity());
    }
}

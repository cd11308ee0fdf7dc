/*
 * Checks the "log in again" button of the locked-account screen. Pressing it must clear the push
 * token on the server, end the local login and the Firebase session, and start registration as a
 * new task.
 */
package com.elvoria.messenger.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.login.RegistrationActivityMvp;
import com.elvoria.messenger.network.ServerTest;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.MessengerStore;

public class AccountLockedActivityTest extends ServerTest {

    @Test public void logInAgainSignsOutAndReturnsToRegistration() {
        signIn("447000000201", "Ann");
        AppPreferences.getInstance().setLoggedIn(true);
        MessengerStore.User user = server.store.usersByMobile.get("447000000201");
        // A non-empty token is set first, so the server clearing it can be observed and waited
        // for.
        user.token = "push-token";
        // A Firebase user is created so there is a current user, which the button must then sign
        // out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("447000000201@chatservice.example", "447000000201");

        AccountLockedActivity activity = Robolectric.buildActivity(AccountLockedActivity.class).setup().get();
        // The screen's first Button in layout order is taken as the log-in-again button.
        findButton(activity.findViewById(android.R.id.content)).performClick();
        await(() -> user.token.isEmpty());

        assertFalse(AppPreferences.getInstance().isLoggedIn());
        assertEquals("", AppPreferences.getInstance().getMobileNoWithCountryCode());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivityMvp.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so the back stack does not lead back
        // to the locked screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    /**
     * Searches depth first, in child order, and returns the first Button found, or null if the
     * tree has none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) return button;
            }
        }
        return null;
    }
}

/*
 * Checks the language chooser held by FragmentHolderActivity. A real touch on the second language
 * row selects it, and Proceed then stores that choice and starts MainActivity.
 */
package com.elvoria.messenger.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class FragmentHolderActivityTest extends ServerTest {

    @Test public void chosenLanguagesAreStoredAndMainOpens() {
        signIn("447000000301", "Ann");
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_languages);
        // Waits until the adapter has more than one item and more than one row is laid out, since
        // the tap needs the second row's position on screen.
        await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        tap(list, list.getChildAt(1));

        activity.findViewById(R.id.button_proceed).performClick();

        // Tapping row 1 stores the set {"2"} as the only selected language.
        assertEquals(Collections.singleton("2"), AppPreferences.getInstance().getSelectedLanguages());
        assertEquals("com.elvoria.messenger.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A down event is sent to the list, then an up event 10 ms later, both at the child's centre
     * in the list's coordinates, which the row's touch handling treats as a tap.
     */
    private static void tap(RecyclerView list, View child) {
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}

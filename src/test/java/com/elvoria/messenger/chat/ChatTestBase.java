package com.elvoria.messenger.chat;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.FChatContact;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ServerTest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Users signed up on the server stand-in and in the database stand-in; reads of the tree and of lists. */
public abstract class ChatTestBase extends ServerTest {
    static final String ANN = "+15550101";
    static final String BOB = "+15550202";
    static final String CAT = "+15550303";
    static final String DAN = "+15550404";

    @Before public void emptyDatabase() {
        FirebaseDatabase.reset();
    }

    /** Signs the user up on the server, then into the database as the profile screen does; returns its object id. */
    protected String join(String number, String firstName) {
        signIn(number, firstName);
        return switchTo(number, firstName);
    }

    /** Makes the user the session's one, on the server and in the database. */
    protected String switchTo(String number, String firstName) {
        use(number);
        FirebaseChatManager.getInstance().signout();
        AppPreferences.getInstance().setFirebaseObjectId("");
        AppPreferences.getInstance().setUserFirstName(firstName);
        AppPreferences.getInstance().setUserLastName("Test");
        UserSession.clearCache();
        FirebaseChatManager.getInstance().addMyUserEntryInFirebase(firstName, "Test", "", "", "", "", new Result<>());
        shadowOf(getMainLooper()).idle();
        UserSession.clearCache();
        return UserSession.getFirebaseObjectId();
    }

    /** The session user's chat list, as the database holds it. */
    static List<FChatContact> myChats() {
        final List<FChatContact> chats = new ArrayList<>();
        FirebaseChatManager.getInstance().getChatContactsData(chats::addAll);
        shadowOf(getMainLooper()).idle();
        return chats;
    }

    static FChatContact chatWith(String phoneOrGroupId) {
        for (FChatContact contact : myChats()) {
            if (phoneOrGroupId.equals(contact.getPhone())) return contact;
        }
        throw new AssertionError("no chat with " + phoneOrGroupId);
    }

    protected static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }

            @Override public void onCancelled(DatabaseError error) { }
        });
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    /** A screen of the app's to start others from. */
    static Activity host() {
        return Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
    }

    /** Starts the activity the app asked to start, as Android would. */
    static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The texts the list's rows show, in order. */
    static List<String> texts(RecyclerView list, int textViewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textViewId);
            if (text != null && text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Lets worker threads finish and the main looper deliver what they posted. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(getMainLooper()).idle();
    }
}

/*
 * Exercises the profile-creation screen against ServerTest's server and Firebase. The first test
 * waits for the name the server holds to be prefilled, delivers a cropped picture, then edits the
 * fields and saves. It checks the user record in the store, the saved preferences and the move to
 * the main screen. The second test creates a Firebase account for the number's email address with
 * a password of its own, then expects the save to show an authentication toast.
 */
package com.elvoria.messenger.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ServerTest;
import com.google.firebase.auth.FirebaseAuth;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.MessengerStore;

public class CreateProfileActivityTest extends ServerTest {

    @Test public void nameGenderLocationAndPictureAreSavedOnTheServer() throws Exception {
        signIn("447000000401", "Ann");
        MessengerStore.User user = server.store.usersByMobile.get("447000000401");
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.et_create_profile_fn);
        // The first name is filled from the server asynchronously; "Ann" is the name signIn set.
        await(() -> "Ann".equals(firstName.getText().toString()));

        choosePicture(activity);
        // A non-empty picture path in preferences means the upload has finished, and it must match
        // the path the server stored.
        await(() -> !AppPreferences.getInstance().getUserProfilePicPath().isEmpty());
        assertEquals(user.profilepicpath, AppPreferences.getInstance().getUserProfilePicPath());

        firstName.setText("Anna");
        ((EditText) activity.findViewById(R.id.et_create_profile_ln)).setText("Lee");
        ((EditText) activity.findViewById(R.id.et_create_profile_location)).setText("Leeds");
        // Tapping the female option is what makes the store record gender "F".
        activity.findViewById(R.id.iv_create_profile_female).performClick();
        activity.findViewById(R.id.button_create_profile_save).performClick();
        // Saving ends with the screen finishing, and only then are the store and preferences
        // checked.
        await(activity::isFinishing);

        assertEquals("Anna", user.firstname);
        assertEquals("Lee", user.lastname);
        assertEquals("F", user.gender);
        assertEquals("Leeds", user.location);
        assertTrue(AppPreferences.getInstance().isProfileCreated());
        assertEquals("com.elvoria.messenger.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void aFirebaseSignUpThatFailsIsShown() {
        signIn("447000000402", "Bo");
        // The app's Firebase session is signed out first, and the account created next is signed
        // out too, so the screen starts with no current Firebase user.
        FirebaseChatManager.getInstance().signout();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("447000000402@chatservice.example", "another password");
        FirebaseAuth.getInstance().signOut();
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.et_create_profile_fn);
        await(() -> "Bo".equals(firstName.getText().toString()));
        ((EditText) activity.findViewById(R.id.et_create_profile_ln)).setText("Lee");
        activity.findViewById(R.id.button_create_profile_save).performClick();
        await(() -> "Authentication problem.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture cropped as the picker and crop screen hand it back. */
    private static void choosePicture(Activity activity) throws Exception {
        File source = new File(activity.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri target = Uri.fromFile(new File(activity.getFilesDir(), "cropped_me.png"));
        ShadowActivity shadow = shadowOf(activity);
        android.content.Intent crop = UCrop.of(Uri.fromFile(source), target).getIntent(activity);
        activity.startActivityForResult(crop, 111);
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The intent passed to receiveResult must be the one recorded by startActivityForResult,
        // or the shadow cannot match the result to its request code.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(cropScreen).getResultIntent());
    }
}

/*
 * Covers the profile screens against ServerTest's server and Firebase: own and friend profiles, a
 * failed load, the refusal for a non-friend, name editing, page management and changing the
 * picture. Tests sign users in through the API, then write friendships, selfies and pages straight
 * into the store before opening a screen. They assert on both the views and the store. follow
 * turns the last started intent into a running activity, and read fetches one Firebase value. The
 * last signIn in a test sets the session user, so the order of calls matters.
 */
package com.elvoria.messenger.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.core.UserSession;
import com.elvoria.messenger.firebase.FirebaseChatManager;
import com.elvoria.messenger.network.ServerTest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.elvoria.messenger.images.ImageSelectorTest.Gallery;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MessengerStore;

import com.yalantis.ucrop.UCropActivity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Native graphics gives the crop and upload tests real PNG encoding and decoding.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreensTest extends ServerTest {

    /**
     * id() finds only numbers that have already been signed in, so each test signs in every number
     * it uses.
     */
    private static final String ANN = "447000000051";
    private static final String BOB = "447000000052";
    private static final String CAT = "447000000053";

    private int id(String number) {
        return server.store.usersByMobile.get(number).id;
    }

    /**
     * Friendship is written in both directions, so either user sees the other as a friend.
     */
    private void befriend(String a, String b) {
        server.store.set(server.store.friends, id(a)).add(id(b));
        server.store.set(server.store.friends, id(b)).add(id(a));
    }

    /**
     * The path is built from the owner and selfie ids; for example, owner 5 and selfie 9 give
     * "/media/selfie/5/s9.jpg". Likes are keyed 1000, 1001 and so on, so likes = 3 gives three
     * entries.
     */
    private MessengerStore.Selfie selfieOf(String number, int likes) {
        MessengerStore.Selfie selfie = new MessengerStore.Selfie();
        selfie.id = server.store.nextId();
        selfie.ownerId = id(number);
        selfie.path = "/media/selfie/" + selfie.ownerId + "/s" + selfie.id + ".jpg";
        for (int i = 0; i < likes; i++) selfie.likes.put(1000 + i, "2020-01-01");
        server.store.selfies.put(selfie.id, selfie);
        return selfie;
    }

    /** Makes the session's user a Firebase user, as profile creation does. */
    private static void firebaseUser(String name) {
        FirebaseDatabase.reset();
        FirebaseChatManager.getInstance().signout();
        AppPreferences.getInstance().setFirebaseObjectId("");
        UserSession.clearCache();
        FirebaseChatManager.getInstance().addMyUserEntryInFirebase(name, "Test", "", "", "", "", new Result<>());
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the screen the given launcher call opens, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Idles the looper only once, so this returns null if the value has not arrived yet; callers
     * poll it inside await.
     */
    private static Object read(String path) {
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }

            @Override public void onCancelled(DatabaseError error) { }
        });
        shadowOf(getMainLooper()).idle();
        return value[0];
    }

    @Test public void ownProfileShowsTheNamesAndCountsTheServerHolds() {
        signIn(BOB, "Bob");
        // Ann signs in last and becomes the session user, and her one friendship is why the count
        // must read "1".
        signIn(ANN, "Ann");
        befriend(ANN, BOB);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserProfileFragment fragment = UserProfileFragment.create(ProfileLauncher.TYPE_OWN, "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The last name "Test" comes from signIn.
        await(() -> fragment.getBinding().tvName.getText().toString().equals("Ann Test"));
        assertEquals("1", fragment.getBinding().friendsCount.getText().toString());
    }

    @Test public void aProfileThatCannotLoadSaysSo() {
        signIn(ANN, "Ann");
        // Stopping the server after sign-in makes every profile load fail.
        server.stop();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserProfileFragment.create(ProfileLauncher.TYPE_OWN, "")).commitNow();
        await(() -> "Could not load profile. please try again.".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toast record ensures the second wait sees a new toast from the friend
        // screen, not the one from the own tab.
        ShadowToast.reset();
        ProfileLauncher.start(activity, ProfileLauncher.TYPE_FRIEND, BOB);
        follow(activity, ProfileActivity.class);
        await(() -> "Could not load profile. please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test public void friendsProfileShowsTheirCountsAndTopSelfieLikeCountsUp() {
        signIn(BOB, "Bob");
        signIn(CAT, "Cat");
        signIn(ANN, "Ann");
        // Bob ends up with two friends, Ann and Cat, and two selfies with 1 and 3 likes; the
        // selfie with 3 likes is the one the top-selfie screen shows.
        befriend(ANN, BOB);
        befriend(CAT, BOB);
        selfieOf(BOB, 1);
        MessengerStore.Selfie top = selfieOf(BOB, 3);
        Activity base = Robolectric.buildActivity(Activity.class).setup().get();

        ProfileLauncher.start(base, ProfileLauncher.TYPE_FRIEND, BOB);
        ProfileActivity profile = follow(base, ProfileActivity.class);
        View root = profile.findViewById(R.id.ll_selfies).getRootView();
        await(() -> text(root, R.id.tv_profile_selfies_count).equals("2"));
        assertEquals("2", text(root, R.id.button_profile_image_shout_outs));
        // The settings row stays hidden on a friend's profile.
        assertEquals(View.GONE, root.findViewById(R.id.ll_settings).getVisibility());

        root.findViewById(R.id.ll_top_selfie).performClick();
        TopSelfieActivity topSelfie = follow(profile, TopSelfieActivity.class);
        assertEquals("3", text(topSelfie.getWindow().getDecorView(), R.id.tv_like_count));
        // Clicking switch_selfie_slide_show raises the shown count from 3 to 4 at once; the store
        // then has to record Ann's like on that same selfie.
        topSelfie.findViewById(R.id.switch_selfie_slide_show).performClick();
        assertEquals("4", text(topSelfie.getWindow().getDecorView(), R.id.tv_like_count));
        await(() -> top.likes.containsKey(id(ANN)));
    }

    @Test public void aNumberThatIsNoFriendIsNotShown() {
        // Cat and Ann are never befriended, so the screen must refuse to show Cat's profile.
        signIn(CAT, "Cat");
        signIn(ANN, "Ann");
        Activity base = Robolectric.buildActivity(Activity.class).setup().get();

        ProfileLauncher.start(base, ProfileLauncher.TYPE_FRIEND, CAT);
        ProfileActivity profile = follow(base, ProfileActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You both are not connected.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run the finish before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    @Test public void editNameSavesOnTheServerAndInFirebase() {
        signIn(ANN, "Ann");
        firebaseUser("Ann");
        UserSession.clearCache();
        // The object id is read after the cache is cleared, so it reflects the Firebase entry
        // firebaseUser just created.
        String objectId = UserSession.getFirebaseObjectId();
        // Opened without a profile, as the own profile tab does before its profile has loaded.
        ProfileOptionsActivity options = Robolectric.buildActivity(ProfileOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileOptionsActivity.class)).setup().get();
        View root = options.getWindow().getDecorView();
        await(() -> text(root, R.id.tv_profile_name).equals("Ann Test"));

        root.findViewById(R.id.button_profile_edit_name).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(options).getNextStartedActivityForResult();
        // The editor is started with the recorded intent so it receives the current name, which it
        // must show prefilled as "Ann".
        EditNameActivity editor = Robolectric.buildActivity(EditNameActivity.class, edit.intent).setup().get();
        EditText first = editor.findViewById(R.id.et_edit_first_name);
        assertEquals("Ann", first.getText().toString());
        first.setText("Anna");
        editor.findViewById(R.id.button_edit_name_save).performClick();
        assertTrue(editor.isFinishing());
        // The editor's result code and intent are handed back to the options screen as Android
        // would deliver them.
        shadowOf(options).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        await(() -> server.store.usersByMobile.get(ANN).firstname.equals("Anna"));
        // The server stores the name before its answer reaches the app, which then writes Firebase.
        await(() -> "Anna".equals(read("User/" + objectId + "/firstname")));
        assertEquals("Anna Test", text(root, R.id.tv_profile_name));
    }

    @Test public void managePagesListsOwnedAndFollowedAndUnfollows() {
        signIn(ANN, "Ann");
        // Ann owns and administers one page and follows another.
        MessengerStore.Page owned = new MessengerStore.Page();
        owned.id = server.store.nextId();
        owned.name = "Ann's page";
        owned.ownerId = id(ANN);
        owned.admins.add(id(ANN));
        server.store.pages.put(owned.id, owned);
        MessengerStore.Page followed = new MessengerStore.Page();
        followed.id = server.store.nextId();
        followed.name = "Cats";
        followed.followers.add(id(ANN));
        server.store.pages.put(followed.id, followed);

        ManagePagesActivity screen = Robolectric.buildActivity(ManagePagesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManagePagesActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_manage_pages);
        // Two pages yield four adapter items, and the titles are expected at positions 1 and 3.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // An explicit 480 x 1600 measure and layout makes the RecyclerView create its child views,
        // so that getChildAt returns rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("Cats", text(list.getChildAt(1), R.id.tv_list_manage_pages_title));
        assertEquals("Ann's page", text(list.getChildAt(3), R.id.tv_list_manage_pages_title));

        list.getChildAt(1).findViewById(R.id.ib_list_manage_pages_pop_up).performClick();
        // The row's overflow button opens a popup whose content is a ListView; clicking its first
        // item must unfollow, which drops the list to three items.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        await(() -> !followed.followers.contains(id(ANN)) && list.getAdapter().getItemCount() == 3);
        assertFalse(followed.followers.contains(id(ANN)));
    }

    @Test public void changePictureUploadsIt() throws IOException {
        signIn(ANN, "Ann");
        firebaseUser("Ann");
        String objectId = AppPreferences.getInstance().getFirebaseObjectId();
        // A 64 x 64 PNG becomes the gallery's only image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.imagePath = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The permissions are granted up front, so the change-picture button opens the picker
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ProfileOptionsActivity options = Robolectric.buildActivity(ProfileOptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileOptionsActivity.class)).setup().get();

        options.findViewById(R.id.button_profile_change_pic).performClick();
        shadowOf(getMainLooper()).idle();
        gun0912.tedbottompicker.TedBottomPicker picker = (gun0912.tedbottompicker.TedBottomPicker)
                options.getSupportFragmentManager().findFragmentByTag("TedBottomPicker");
        ListView gallery = picker.getDialog().findViewById(android.R.id.list);
        gallery.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult crop = shadowOf(options).getNextStartedActivityForResult();
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen's own result code and intent go back to the options screen unchanged.
        shadowOf(options).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        MessengerStore.User ann = server.store.usersByMobile.get(ANN);
        // The upload is complete once the server has a non-empty path and the Firebase picture
        // field equals it.
        await(() -> !ann.profilepicpath.isEmpty() && ann.profilepicpath.equals(read("User/" + objectId + "/picture")));
        assertEquals(ann.profilepicpath, AppPreferences.getInstance().getUserProfilePicPath());
    }
}

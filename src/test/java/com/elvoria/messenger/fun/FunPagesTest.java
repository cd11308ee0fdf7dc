/*
 * Runs the fun-pages screens end to end against the in-memory server. Before each test Ann signs
 * in, and Bob is added straight into the store without signing in. The chosen languages are set to
 * {"1"}, which filters the popular feed. Helpers seed pages and image media directly into
 * server.store. Each test then drives an activity or sheet and awaits the store or the UI
 * changing, covering feeds, search, notifications, sharing, page creation and editing, admin
 * limits, posting, and the locked-account path.
 */
package com.elvoria.messenger.fun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvoria.messenger.R;
import com.elvoria.messenger.core.AppPreferences;
import com.elvoria.messenger.download.DownloadUtils;
import com.elvoria.messenger.network.Category;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import server.MessengerStore;

public class FunPagesTest extends ServerTest {

    private static final String ANN = "447000000021";
    /**
     * Set in signInAnn, so they are fresh for each test.
     */
    private MessengerStore.User ann;
    private MessengerStore.User bob;

    /** Hosts the fun landing as MainActivity does. */
    public static class Host extends AppCompatActivity implements FunLandingFragment.FunLandingListener {
        /**
         * The theme is set before super.onCreate so the support widgets inflate. The fragment is
         * committed synchronously into a root given a generated id.
         */
        @Override protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), new FunLandingFragment()).commitNow();
        }
    }

    @Before public void signInAnn() {
        signIn(ANN, "Ann");
        ann = server.store.usersByMobile.get(ANN);
        // Bob exists only in the store. He has an id, mobile and first name but has never signed
        // in, so he can own pages and appear in searches.
        bob = new MessengerStore.User();
        bob.id = server.store.nextId();
        bob.mobile = "447000000022";
        bob.firstname = "Bob";
        server.store.users.put(bob.id, bob);
        server.store.usersByMobile.put(bob.mobile, bob);
        AppPreferences.getInstance().setSelectedLanguages(Collections.singleton("1"));
    }

    /**
     * Creates a page with its owner as sole admin, in language 1 and category 1, and registers it
     * in the store.
     */
    private MessengerStore.Page page(String name, int ownerId) {
        MessengerStore.Page p = new MessengerStore.Page();
        p.id = server.store.nextId();
        p.name = name;
        p.desc = "All about " + name;
        p.ownerId = ownerId;
        p.admins.add(ownerId);
        p.languageId = 1;
        p.categoryId = 1;
        server.store.pages.put(p.id, p);
        return p;
    }

    /**
     * Image media ("i") in the given language. The file path is built from the media id, for
     * example "/media/fun/57/a.png" when the id is 57.
     */
    private MessengerStore.Media media(MessengerStore.Page p, int languageId) {
        MessengerStore.Media m = new MessengerStore.Media();
        m.id = server.store.nextId();
        m.pageId = p.id;
        m.ownerId = p.ownerId;
        m.languageId = languageId;
        m.mediatype = "i";
        m.mediadata = "{\"dur\":0,\"name\":\"a.png\",\"res\":{\"w\":8,\"h\":8}}";
        m.filepath = "/media/fun/" + m.id + "/a.png";
        m.created = System.currentTimeMillis();
        server.store.media.put(m.id, m);
        return m;
    }

    /**
     * Returns -1 while the list or its adapter does not yet exist, so awaits can poll before the
     * fragment has loaded.
     */
    private static int items(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_page_items);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Writes a 40 by 30 PNG into the activity's files directory.
     */
    private static File png(Activity activity, String name) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test public void popularAndFollowingFeedsListTheServersMediaForTheLanguagesAndPageOn() {
        // Cats gets twelve media in language 3 and is followed by Ann. Dogs gets two media in
        // language 1 and one in language 4. Popular should therefore list only Dogs' two, and
        // Following all twelve of Cats.
        MessengerStore.Page cats = page("Cats", bob.id);
        for (int i = 0; i < 12; i++) media(cats, 3);
        cats.followers.add(ann.id);
        MessengerStore.Page dogs = page("Dogs", bob.id);
        media(dogs, 1);
        media(dogs, 1);
        media(dogs, 4);

        // Popular: the media in the chosen language 1 only; following: the followed page, ten at a time.
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        await(() -> items(host) == 2);
        RecyclerView popular = host.findViewById(R.id.rv_page_items);
        // Opening the second item starts SlideShowActivity with both popular items and the pager
        // on index 1.
        popular.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent slideShow = shadowOf(host).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), slideShow.getComponent().getClassName());
        AppCompatActivity slides = Robolectric.buildActivity(SlideShowActivity.class, slideShow).setup().get();
        android.support.v4.view.ViewPager pager = slides.findViewById(R.id.vp_slide_show);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        TabLayout tabs = host.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        // The server answers ten at a time; the list's scroll listener asks for the rest.
        await(() -> items(host) == 12);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, and this then
     * throws.
     */
    private static String row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_search_page_items);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_search_page_item)).getText().toString().trim();
    }

    @Test public void searchShowsTrendingPagesByFollowersThenPagesAndUsersMatchingTheQuery() {
        // Cats has one follower and Bonsai two, so trending lists Bonsai before Cats.
        page("Cats", bob.id).followers.add(bob.id);
        MessengerStore.Page bonsai = page("Bonsai", ann.id);
        bonsai.followers.addAll(Arrays.asList(ann.id, bob.id));
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        host.findViewById(R.id.ibSearch).performClick();
        Activity search = Robolectric.buildActivity(SearchPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_search_page_items);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Bonsai", "Cats"), Arrays.asList(row(search, 0), row(search, 1)));

        SearchView query = search.findViewById(R.id.sv_search_page);
        // "bo" matches the page Bonsai and the user Bob. Pages come first, so Bob is at position
        // 1.
        query.setQuery("bo", true);
        await(() -> list.getAdapter().getItemCount() == 2 && row(search, 1).equals("Bob"));
        assertEquals("Bonsai", row(search, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(PageItemsActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a page result opens PageItemsActivity with that page's id.
        assertEquals(bonsai.id, opened.getIntExtra("page_id", 0));

        query.setQuery("zebra", true);
        // A query matching nothing empties the list.
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test public void funItemFromANotificationLikesFollowsItsPageAndOpensComments() {
        MessengerStore.Page cats = page("Cats", bob.id);
        MessengerStore.Media m = media(cats, 1);
        // The notification intent carries the media id as a long and page type "u".
        Intent intent = new Intent().putExtra("funMediaId", (long) m.id).putExtra("page_type", "u");
        AppCompatActivity activity = Robolectric.buildActivity(FunItemNotificationActivity.class, intent).setup().get();
        FunItemFragment[] item = new FunItemFragment[1];
        // The await stores the found fragment in the array while it polls. It waits until both the
        // page details and the media status have arrived.
        await(() -> (item[0] = (FunItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_fun_activity)) != null
                && item[0].pageDetails != null && item[0].mediaStatus != null);
        // The media is an image, so the photo fragment is used.
        assertTrue(item[0] instanceof FunPhotoFragment);
        assertEquals("Cats", item[0].binding.userNameText.getText().toString());

        item[0].binding.likeButton.performClick();
        // Each action is checked on the store: the like under Ann's id, then Ann among the
        // followers.
        await(() -> m.likes.containsKey(ann.id));
        item[0].binding.followPageButton.performClick();
        await(() -> cats.followers.contains(ann.id));

        item[0].binding.commentsButton.performClick();
        shadowOf(getMainLooper()).idle();
        // The comments sheet is looked up by the tag it is shown with.
        Fragment comments = activity.getSupportFragmentManager().findFragmentByTag("CommentsSheet Dialog Fragment");
        assertEquals("com.elvoria.messenger.comments.CommentsFragment", comments.getClass().getName());
    }

    @Test public void funItemFromANotificationShowsAfterARotationBeforeItsDetails() {
        MessengerStore.Media m = media(page("Cats", bob.id), 1);
        Intent intent = new Intent().putExtra("funMediaId", (long) m.id).putExtra("page_type", "u");
        // Keeping the controller lets get() return the activity recreated after the turn, not the
        // first instance.
        org.robolectric.android.controller.ActivityController<FunItemNotificationActivity> screen;
        synchronized (server) { // the server answers nothing until the screen has turned
            screen = Robolectric.buildActivity(FunItemNotificationActivity.class, intent).setup().recreate();
        }
        await(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_fun_activity) instanceof FunPhotoFragment);
    }

    @Test public void shareSheetSendsADownloadedImageToOtherAppsAndCountsIt() throws IOException {
        MessengerStore.Media m = media(page("Cats", bob.id), 1);
        FunItem item = new FunItem();
        item.setFunPageMediaId(m.id);
        item.setFunPageId(m.pageId);
        item.setMediatype("i");
        // External storage must be mounted for the external download directory to be usable.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File file = new File(DownloadUtils.getExternalDirectory(DownloadUtils.getImageDownloadDir()), DownloadUtils.buildImageFileName(item));
        // An empty file at the expected name is enough to make the image count as already
        // downloaded.
        new FileOutputStream(file).close();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FunShareBottomSheet sheet = FunShareBottomSheet.newInstance(item);
        sheet.show(activity.getSupportFragmentManager(), null);
        shadowOf(getMainLooper()).idle();
        sheet.getDialog().findViewById(R.id.btn_share_with_other_apps).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing raises the media's download count on the server, from 0 to 1.
        await(() -> m.downloads == 1);
    }

    @Test public void pageScreenShowsThePageAndItsMediaAndFollowsIt() {
        MessengerStore.Page cats = page("Cats", bob.id);
        media(cats, 1);
        media(cats, 1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PageNavigator.Companion.openPageItems(from, cats.id, "f", "Cats");
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(PageItemsActivity.class, intent).setup().get();
        // Two media on the page give three list items.
        await(() -> items(activity) == 3);
        RecyclerView list = activity.findViewById(R.id.rv_page_items);
        // The list is laid out by hand before the page header texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.tv_page_name)).getText().toString());
        assertEquals("All about Cats", ((TextView) activity.findViewById(R.id.tv_fun_page_des)).getText().toString());

        activity.findViewById(R.id.bt_follow_page).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> cats.followers.contains(ann.id));
    }

    @Test public void createPageWithACoverMakesThePageAndATakenNameGetsItsMessage() throws IOException {
        // A page named Cats already exists, so the first attempt below must fail with the
        // name-taken message.
        page("Cats", bob.id);
        Intent intent = new Intent().putExtra("mode", 13);
        AppCompatActivity activity = Robolectric.buildActivity(CreatePageActivity.class, intent).setup().get();
        Spinner category = activity.findViewById(R.id.sp_category);
        Spinner language = activity.findViewById(R.id.sp_target_audience);
        await(() -> category.getAdapter() != null && language.getAdapter() != null);
        // Position 0 is the "Select a Category" placeholder. Selection 2 later becomes categoryId
        // 2 on the created page.
        assertEquals("Select a Category", ((Category) category.getItemAtPosition(0)).getCategory());
        category.setSelection(2);
        language.setSelection(1);
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.fl_create_page_activity);
        File cover = png(activity, "cover.png");
        // Request code 111 with a "crop.output" URI stands in for the image cropper returning the
        // cover.
        form.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("crop.output", Uri.fromFile(cover)));
        android.widget.ImageView coverView = activity.findViewById(R.id.iv_profile_image_container);
        await(() -> coverView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Idling lets any work posted after the cover loads finish before the form is filled.
        shadowOf(getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.et_create_page_title)).setText("Cats");
        ((EditText) activity.findViewById(R.id.et_create_page_desc)).setText("Cats and kittens every day");
        activity.findViewById(R.id.button_create_page).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("A page with the same name already exists.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_create_page_title)).setText("Kittens");
        activity.findViewById(R.id.button_create_page).performClick();
        // A successful create finishes the activity. The page is then looked up by its new name.
        await(activity::isFinishing);
        MessengerStore.Page made = server.store.pages.values().stream().filter(p -> p.name.equals("Kittens")).findFirst().get();
        assertEquals(ann.id, made.ownerId);
        assertEquals(2, made.categoryId);
        assertTrue(made.coverpicpath.startsWith("/media/page/"));
    }

    @Test public void editingAPageSavesItAndAFourthAdminGetsTheLimitMessage() {
        // Cid and Dan must exist as users. use(ANN) makes Ann act again, since Dan signed in last.
        signIn("447000000023", "Cid");
        signIn("447000000024", "Dan");
        use(ANN);
        MessengerStore.Page cats = page("Cats", ann.id);
        // With Ann, Bob and Cid the page already has three admins, so adding Dan would be a
        // fourth.
        cats.admins.add(bob.id);
        cats.admins.add(server.store.usersByMobile.get("447000000023").id);
        // Mode 12 with the page's current values opens the form to edit that page.
        Intent intent = new Intent().putExtras(CreatePageFragment.createArguments(12, "Cats", cats.desc, "", cats.id, null));
        AppCompatActivity activity = Robolectric.buildActivity(CreatePageActivity.class, intent).setup().get();
        Spinner category = activity.findViewById(R.id.sp_category);
        // The spinner reaching the page's category shows that the form has loaded the page.
        await(() -> category.getSelectedItemPosition() == cats.categoryId);
        shadowOf(activity).clickMenuItem(R.id.menu_page_manage_admins);
        Activity admins = Robolectric.buildActivity(ManageAdminsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) admins.findViewById(R.id.et_admin_mobile)).setText("447000000024");
        admins.findViewById(R.id.bt_add_admin).performClick();
        await(() -> "Can not assign more admins as the limit is exceeded.".equals(ShadowToast.getTextOfLatestToast()));

        category.setSelection(3);
        ((EditText) activity.findViewById(R.id.et_create_page_desc)).setText("Only cats, every day");
        activity.findViewById(R.id.button_create_page).performClick();
        await(activity::isFinishing);
        assertEquals("Only cats, every day", cats.desc);
        assertEquals(3, cats.categoryId);
        // Only category and description were changed, so the language stays 1.
        assertEquals(1, cats.languageId);
    }

    @Test public void postingAnImageToAPageAddsItToThePagesMedia() throws IOException {
        MessengerStore.Page mine = page("Mine", ann.id);
        File image = png(Robolectric.buildActivity(Activity.class).get(), "post.png");
        // fun_page_id names the page to post to. Without it, the next test shows that a
        // page-selection sheet opens.
        Intent intent = new Intent().setData(Uri.fromFile(image)).putExtra("fun_page_id", mine.id);
        Activity activity = Robolectric.buildActivity(FunImagePreviewActivity.class, intent).setup().get();
        // The preview's private bitmap field is read by reflection to know when the image has
        // loaded.
        await(() -> ReflectionHelpers.getField(activity, "bitmap") != null);
        activity.findViewById(R.id.iv_upload).performClick();
        await(() -> server.store.media.values().stream().anyMatch(m -> m.pageId == mine.id));
        MessengerStore.Media posted = server.store.media.values().stream().filter(m -> m.pageId == mine.id).findFirst().get();
        assertEquals("i", posted.mediatype);
        // The store must hold the uploaded file at the media's path, and the activity finishes
        // after posting.
        assertNotNull(server.store.files.get(posted.filepath));
        await(activity::isFinishing);
    }

    @Test public void postingAnImageToOnesOwnProfileSendsTheLanguageChosenOnTheSheet() throws IOException {
        File image = png(Robolectric.buildActivity(Activity.class).get(), "mine.png");
        AppCompatActivity activity = Robolectric.buildActivity(FunImagePreviewActivity.class, new Intent().setData(Uri.fromFile(image))).setup().get();
        await(() -> ReflectionHelpers.getField(activity, "bitmap") != null);
        activity.findViewById(R.id.iv_upload).performClick();
        // With no page given, upload first opens the page-selection sheet. Posting there opens the
        // language sheet with four languages.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(PageSelectionSheet.class.getName()) != null);
        ((PageSelectionSheet) activity.getSupportFragmentManager().findFragmentByTag(PageSelectionSheet.class.getName())).getDialog().findViewById(R.id.btPost).performClick();
        shadowOf(getMainLooper()).idle();
        LanguageBottomSheet sheet = (LanguageBottomSheet) activity.getSupportFragmentManager().findFragmentByTag(LanguageBottomSheet.class.getName());
        RecyclerView languages = sheet.getDialog().findViewById(R.id.rvLanguages);
        await(() -> languages.getChildCount() == 4);
        assertEquals("Hindi", ((TextView) languages.getChildAt(1).findViewById(R.id.tvLanguages)).getText().toString());
        sheet.getDialog().findViewById(R.id.btPostUser).performClick();
        // The post to Ann's own profile arrives with page id 0 and language 1.
        await(() -> server.store.media.values().stream().anyMatch(m -> m.pageId == 0 && m.languageId == 1));
    }

    @Test public void aWrongUuidAnswerOpensTheAccountLockedScreen() {
        // The stored uuid is changed and the cached session cleared before the host opens. The
        // server's answer must then finish the host and start AccountLockedActivity.
        AppPreferences.getInstance().setUuid("another-device");
        com.elvoria.messenger.core.UserSession.clearCache();
        Activity host = Robolectric.buildActivity(Host.class).setup().get();
        await(host::isFinishing);
        assertEquals("com.elvoria.messenger.common.AccountLockedActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}

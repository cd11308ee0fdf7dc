package com.elvoria.messenger.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoria.messenger.fun.FunMediaLikeStatus;
import com.elvoria.messenger.fun.MediaDetail;
import com.elvoria.messenger.fun.PageAdmin;
import com.elvoria.messenger.profile.Page;

import org.junit.Test;

import java.util.List;

public class FunPageApiTest extends ServerTest {

    private final FunPageApi api = new FunPageApi();

    private Result<Long, String> createPage(String name) {
        Result<Long, String> created = new Result<>();
        api.createPageWithCoverPic(name, "About cats", 1, 2, bitmap(), "cover.jpg", created);
        return await(created);
    }

    private List<FunItem> pageItems(int pageId) {
        Object[] items = {null};
        api.getPageDetails(pageId, new FunPageApi.FunItemsCallback() {
            @Override public void onSuccess(List<FunItem> list) { items[0] = list; }

            @Override public void onFailure() { items[0] = "failed"; }
        });
        await(() -> items[0] != null);
        return (List<FunItem>) items[0];
    }

    private boolean follow(int pageId) {
        Boolean[] followed = {null};
        api.followFunPage(pageId, true, new FunPageApi.FollowCallback() {
            @Override public void onSuccess(boolean value) { followed[0] = value; }

            @Override public void onFailure() { followed[0] = false; }
        });
        await(() -> followed[0] != null);
        return followed[0];
    }

    @Test public void createEditAndStaffAPage() throws Exception {
        signIn("447000000022", "Bob");
        signIn("447000000023", "Cid");
        signIn("447000000024", "Dan");
        signIn("447000000021", "Ann");
        Result<List<Category>, String> categories = new Result<>();
        api.getFunCategories(categories);
        assertEquals("Select a Category", await(categories).success.get(0).getCategory());
        assertEquals("Animals", categories.success.get(2).getCategory());

        int pageId = createPage("Cats").success.intValue();
        assertEquals("PageNameSame", createPage("cats").failure);
        Page[] owned = {null};
        new ProfileApiClient().getOwnedPages(new ProfileApiClient.PagesListener() {
            @Override public void onSuccess(List<Page> pages) { owned[0] = pages.get(0); }

            @Override public void onFailure() { }
        });
        await(() -> owned[0] != null);
        assertEquals("Cats", owned[0].getPageName());
        assertTrue(owned[0].isAdmin());

        for (String number : new String[]{"447000000022", "447000000023"}) {
            Result<String, String> added = new Result<>();
            api.addAdmin(pageId, number, added);
            assertEquals("success", await(added).success);
        }
        Result<String, String> tooMany = new Result<>();
        api.addAdmin(pageId, "447000000024", tooMany);
        assertEquals("Can not assign more admins as the limit is exceeded.", await(tooMany).failure);
        Result<List<PageAdmin>, String> admins = new Result<>();
        api.getAdminsList(pageId, admins);
        assertEquals(3, await(admins).success.size());

        Result<String, String> edited = new Result<>();
        api.editPage("" + pageId, "Only cats", 2, 3, edited);
        assertEquals("success", await(edited).success);
        FunItem.FunPageDetail header = pageItems(pageId).get(0).getFunPageDetail();
        assertEquals("Only cats", header.getPagedesc());
        assertEquals(3, header.getFuncategoryId());
        assertEquals(200, fetch(header.getCoverpicpath()));
    }

    @Test public void postFollowLikeAndCount() throws Exception {
        signIn("447000000026", "Bob");
        signIn("447000000025", "Ann");
        int pageId = createPage("Dogs").success.intValue();
        Result<String, String> posted = new Result<>();
        api.uploadPicInPage(pageId, bitmap(), "dog.jpg", "1", new MetaData(0, "dog.jpg", new Resolution(8, 8)), posted, bitmap());
        assertEquals("", await(posted).success);
        List<FunItem> items = pageItems(pageId);
        FunItem post = items.get(1);
        assertEquals(2, items.size());
        assertEquals("dog.jpg", post.getMediadata().getName());
        assertEquals(200, fetch(post.getThumbnail()));

        use("447000000026");
        assertTrue(follow(pageId));
        assertTrue(follow(pageId));
        Result<List<FunItem>, String> feed = new Result<>();
        api.getFunFollowing(0, feed);
        assertEquals(post.getFunPageMediaId(), await(feed).success.get(0).getFunPageMediaId());
        Result<String, String> liked = new Result<>();
        api.mediaLike(post.getFunPageMediaId(), true, liked);
        assertEquals("success", await(liked).success);
        Result<FunMediaLikeStatus, String> counts = new Result<>();
        api.updateMediaCount(post.getFunPageMediaId(), counts);
        assertEquals(1, await(counts).success.getLikeCount());
        assertTrue(counts.success.isLiked());
        MediaDetail[] detail = {null};
        api.getMediaDetails(post.getFunPageMediaId(), new FunPageApi.MediaDetailCallback() {
            @Override public void onSuccess(MediaDetail mediaDetail) { detail[0] = mediaDetail; }

            @Override public void onFailure(String errorMsg) { }
        });
        await(() -> detail[0] != null);
        assertEquals("Dogs", detail[0].getPageName());
        assertEquals(1, detail[0].getFollowing());
        assertEquals(1, detail[0].getLikeCount());
    }
}

package com.elvoria.messenger.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoria.messenger.notifications.Notification2;
import com.elvoria.messenger.selfie.SelfieItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class NotificationStickerChatTest extends ServerTest {

    private List<Notification2> notifications(boolean pages) {
        Object[] got = {null};
        NotificationApi.NotificationsListener listener = new NotificationApi.NotificationsListener() {
            @Override public void onSuccess(List<Notification2> list) { got[0] = list; }

            @Override public void onFailure() { got[0] = "failed"; }
        };
        if (pages) NotificationApi.getInstance().getPageNotifications(0, listener);
        else NotificationApi.getInstance().getNotifications(0, listener);
        await(() -> got[0] != null);
        return (List<Notification2>) got[0];
    }

    private Object unread(int owner) {
        Result<Object, Object> count = new Result<>();
        NotificationApi.getInstance().getNotificationCount(owner, count);
        return await(count).success;
    }

    @Test public void likesReachTheOwnersNotificationsUntilReadOrCleared() {
        signIn("447000000042", "Bob");
        signIn("447000000041", "Ann");
        boolean[] uploaded = {false};
        new SelfieApiClient().uploadSelfie(bitmap(), "me.jpg", 1, new SelfieApiClient.UploadCallback() {
            @Override public void onSuccess() { uploaded[0] = true; }

            @Override public void onFailure() { }
        }, null);
        await(() -> uploaded[0]);
        Result<Long, String> page = new Result<>();
        new FunPageApi().createPage("Fish", "Fish", 1, 1, page);
        int pageId = await(page).success.intValue();
        Result<String, String> posted = new Result<>();
        new FunPageApi().uploadPicInPage(pageId, bitmap(), "fish.jpg", "1", new MetaData(0, "fish.jpg", new Resolution(8, 8)), posted, null);
        await(posted);

        use("447000000042");
        Object[] selfies = {null};
        new SelfieApiClient().getAllPublicSelfies("0", new SelfieApiClient.SelfiesCallback() {
            @Override public void onSuccess(List<SelfieItem> list, SelfieItem mine) { selfies[0] = list.get(0); }

            @Override public void onFailure() { }
        });
        await(() -> selfies[0] != null);
        SelfieItem selfie = (SelfieItem) selfies[0];
        Result<String, String> liked = new Result<>();
        new SelfieApiClient().likeSelfie(selfie.getSelfieId(), true, liked);
        await(liked);
        Result<java.util.ArrayList<FunItem>, String> media = new Result<>();
        new FunPageApi().getAllPageImages(pageId, 0, media);
        Result<String, String> mediaLiked = new Result<>();
        new FunPageApi().mediaLike(await(media).success.get(0).getFunPageMediaId(), true, mediaLiked);
        await(mediaLiked);

        use("447000000041");
        Notification2 like = notifications(false).get(0);
        assertEquals("2", like.getType());
        assertEquals(Long.parseLong(selfie.getSelfieId()), like.getTypeId());
        assertEquals("Bob Test likes your selfie", like.getContent());
        assertEquals(1, unread(0));
        Result<String, String> read = new Result<>();
        NotificationApi.getInstance().readNotificationCount(read);
        await(read);
        assertEquals(0, unread(0));

        assertEquals("8", notifications(true).get(0).getType());
        Result<String, String> cleared = new Result<>();
        NotificationApi.getInstance().clearAllNotifications(1, cleared);
        await(cleared);
        assertTrue(notifications(true).isEmpty());
        assertEquals(1, notifications(false).size());
    }

    @Test public void stickersUsedSearchedAndListed() {
        signIn("447000000043", "Ann");
        StickerRepository stickers = new StickerRepository();
        Result<List<CommonStickerDetails>, String> found = new Result<>();
        stickers.callSearchStickerAPI("s", 0, found);
        assertEquals(3, await(found).success.size());
        CommonStickerDetails star = found.success.get(1);
        assertTrue(star.getStickerpath().endsWith("star.png"));
        Result<Boolean, String> saved = new Result<>();
        stickers.callUpdateUsedStickersApi(new Integer[]{star.getStickerId()}, saved);
        assertEquals(Boolean.TRUE, await(saved).success);
        Result<Sticker, String> details = new Result<>();
        stickers.callStickerDetailsApi(details);
        assertEquals(Arrays.asList(star), await(details).success.getRecentlyUsedList());
        assertEquals(Arrays.asList(star), details.success.getInTrendingList());
    }

    @Test public void chatMediaIsStoredAndServedAndPushesReachKnownNumbers() throws Exception {
        signIn("447000000045", "Bob");
        signIn("447000000044", "Ann");
        Result<String, String> uploaded = new Result<>();
        new ChatMediaUploader().uploadChatMedia(bitmap(), "pic.png", uploaded);
        String path = await(uploaded).success;
        assertTrue(path, path.endsWith("chat_media_pic.png"));
        assertEquals(200, fetch(path));

        Result<String, String> pushed = new Result<>();
        NotificationApi.getInstance().sendChatNotification(Arrays.asList("447000000045"), "Ann Test: hi", "chat-1", pushed);
        assertEquals("", await(pushed).success);
        assertArrayEquals(new String[]{"447000000045", "Ann Test: hi", "chat-1"}, server.pushes.get(0));
    }
}

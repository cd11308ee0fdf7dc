package com.elvoria.messenger.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvoria.messenger.comments.Comment;
import com.elvoria.messenger.comments.ProfileUiModel;
import com.elvoria.messenger.comments.ShoutoutManager;
import com.elvoria.messenger.selfie.SelfieDetails;
import com.elvoria.messenger.selfie.SelfieItem;
import com.elvoria.messenger.selfie.SelfieLike;

import org.junit.Test;

import java.util.List;

public class SelfieCommentsApiTest extends ServerTest {

    private final SelfieApiClient selfies = new SelfieApiClient();

    private List<SelfieItem> publicSelfies() {
        Object[] got = {null};
        selfies.getAllPublicSelfies("0", new SelfieApiClient.SelfiesCallback() {
            @Override public void onSuccess(List<SelfieItem> list, SelfieItem mySelfie) { got[0] = list; }

            @Override public void onFailure() { got[0] = "failed"; }
        });
        await(() -> got[0] != null);
        return (List<SelfieItem>) got[0];
    }

    /** Comments on a post through the app's comment client, newest first. */
    private List<Comment> comments(CommentsApi api, long postId) {
        Object[] got = {null};
        api.getListOfComments(postId, 0, ShoutoutManager.Direction.PREV, list -> got[0] = list);
        await(() -> got[0] != null);
        return (List<Comment>) got[0];
    }

    private Comment post(CommentsApi api, String text, long postId) {
        Comment[] got = {null};
        api.postComment(text, postId, new ShoutoutManager.CommentActionListener() {
            @Override public void onCommentUpdated(Comment comment, int direction) { got[0] = comment; }

            @Override public void onApiCallFailure(String errorMessage) { }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    @Test public void uploadListLikeAndDetailASelfie() throws Exception {
        signIn("447000000032", "Bob");
        signIn("447000000031", "Ann");
        boolean[] uploaded = {false};
        selfies.uploadSelfie(bitmap(), "/sdcard/me.jpg", 1, new SelfieApiClient.UploadCallback() {
            @Override public void onSuccess() { uploaded[0] = true; }

            @Override public void onFailure() { }
        }, bitmap());
        await(() -> uploaded[0]);

        use("447000000032");
        SelfieItem selfie = publicSelfies().get(0);
        assertEquals("Ann", selfie.getFirstName());
        Result<String, String> liked = new Result<>();
        selfies.likeSelfie(selfie.getSelfieId(), true, liked);
        assertEquals("", await(liked).success);
        assertEquals(200, fetch(selfie.getThumbnail()));
        Result<List<SelfieLike>, String> likes = new Result<>();
        selfies.getSelfieLikes(selfie.getSelfieId(), likes);
        assertEquals("Bob", await(likes).success.get(0).getFirstName());
        SelfieDetails[] details = {null};
        selfies.getSelfieDetails(Long.parseLong(selfie.getSelfieId()), new SelfieApiClient.SelfieDetailsCallback() {
            @Override public void onSuccess(SelfieDetails d) { details[0] = d; }

            @Override public void onFailure(String failure) { }
        });
        await(() -> details[0] != null);
        assertEquals(1, details[0].getLikes());
        assertEquals(1, details[0].getLikeStatus());
        assertEquals(447000000031L, details[0].getMobileNo());
    }

    @Test public void commentLikeAndDeleteOnSelfiesAndFunMedia() {
        signIn("447000000033", "Ann");
        boolean[] uploaded = {false};
        selfies.uploadSelfie(bitmap(), "me.jpg", 1, new SelfieApiClient.UploadCallback() {
            @Override public void onSuccess() { uploaded[0] = true; }

            @Override public void onFailure() { }
        }, null);
        await(() -> uploaded[0]);
        long selfieId = Long.parseLong(publicSelfies().get(0).getSelfieId());

        CommentsApi selfieComments = CommentsApiProvider.getCommentsApi(1);
        Comment posted = post(selfieComments, "Nice one", selfieId);
        post(selfieComments, "Thanks", selfieId);
        List<Comment> list = comments(selfieComments, selfieId);
        // The client keeps the text in userName, the author in text and the comment id in likeCount.
        assertEquals("Thanks", list.get(0).getUserName());
        assertEquals("Ann Test", list.get(1).getText());
        assertEquals(posted.getLikeCount(), list.get(1).getLikeCount());
        boolean[] likedComment = {false};
        selfieComments.likeComment(true, posted.getLikeCount(), new ShoutoutManager.CommentActionListener() {
            @Override public void onCommentUpdated(Comment comment, int direction) { likedComment[0] = true; }

            @Override public void onApiCallFailure(String errorMessage) { }
        });
        await(() -> likedComment[0]);
        Object[] likers = {null};
        selfieComments.getLikeList(posted.getLikeCount(), profiles -> likers[0] = profiles);
        await(() -> likers[0] != null);
        assertEquals("Ann Test", ((List<ProfileUiModel>) likers[0]).get(0).getUserName());
        selfieComments.deleteComment(posted.getLikeCount());
        await(() -> comments(selfieComments, selfieId).size() == 1);

        Result<Long, String> page = new Result<>();
        new FunPageApi().createPage("Birds", "Birds only", 1, 1, page);
        int pageId = await(page).success.intValue();
        Result<String, String> shared = new Result<>();
        new FunPageApi().uploadPicInPage(pageId, bitmap(), "bird.jpg", "1", new MetaData(0, "bird.jpg", new Resolution(8, 8)), shared, null);
        await(shared);
        Result<java.util.ArrayList<FunItem>, String> media = new Result<>();
        new FunPageApi().getAllPageImages(pageId, 0, media);
        int mediaId = await(media).success.get(0).getFunPageMediaId();
        CommentsApi funComments = CommentsApiProvider.getCommentsApi(0);
        post(funComments, "Tweet", mediaId);
        assertEquals("Tweet", comments(funComments, mediaId).get(0).getUserName());
        assertTrue(comments(selfieComments, selfieId).get(0).isLiked());
    }
}

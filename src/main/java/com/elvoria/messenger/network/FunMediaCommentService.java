/*
 * Implements the CommentsApi operations against the page-media comment endpoints. Each method
 * fills a request body with a comment or media id plus the user's mobile number and uuid from
 * UserSession, most also log it, and then it enqueues a Retrofit call. Results reach the caller
 * through ShoutoutManager listener types: posting and liking report through onCommentUpdated with
 * codes 0 and 3, and listing comments and likes deliver models built by the inherited
 * buildUIModelList and buildProfileUIModelList, or null on any failure. Deleting and fetching
 * comment info only log their response. One instance is shared through getInstance.
 */
package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.comments.Comment;
import com.elvoria.messenger.comments.ShoutoutManager;
import com.elvoria.messenger.core.UserSession;

public class FunMediaCommentService extends CommentsApi {

    private static final String TAG = "ap";

    private static FunMediaCommentService _instance;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static FunMediaCommentService getInstance() {
        if (_instance == null) {
            synchronized (FunMediaCommentService.class) {
                if (_instance == null)
                    _instance = new FunMediaCommentService();
            }
        }
        return _instance;
    }

    @Override
    public void postComment(final String comment, long mediaId, final ShoutoutManager.CommentActionListener listener) {
        // mediaId names the page media item the comment is attached to and is sent as
        // funpagesmedia_id.
        PostCommentBody body = new PostCommentBody();
        body.setComment(comment);
        body.setFunpagesmedia_id(mediaId);
        body.setMobileNo(UserSession.getMobileNumber());
        body.setUuid(UserSession.getUuid());
        Log.d(TAG, body.toString());
        MessengerApiProvider.getInterface().postFunMediaComment(body)
                .enqueue(new retrofit2.Callback<CommentPostResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommentPostResponse> call, retrofit2.Response<CommentPostResponse> response) {
                        // If response.body() is null, the listener gets a null comment with code 0,
                        // so callers must handle null.
                        if (response.body() != null) {
                            // The returned Comment carries only the text that was sent and the id
                            // the server assigned; no other field is set.
                            Comment comment1 = new Comment();
                            comment1.setText(comment);
                            comment1.setCommentId(response.body().getComment_id());
                            listener.onCommentUpdated(comment1, 0);
                        } else {
                            listener.onCommentUpdated(null, 0);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommentPostResponse> call, Throwable t) {
                        // Network or parse failures go to onApiCallFailure with the exception
                        // message, which may be null.
                        listener.onApiCallFailure(t.getMessage());
                    }
                });
    }

    @Override
    public void likeComment(boolean like,
                            long commentId,
                            final ShoutoutManager.CommentActionListener listener) {
        CommentLikeBody body = new CommentLikeBody();
        body.setComment_id(commentId);
        body.setLike(like);
        body.mobileNo = UserSession.getMobileNumber();
        body.uuid = UserSession.getUuid();
        Log.d(TAG, body.toString());
        MessengerApiProvider.getInterface().likeFunMediaComment(body)
                .enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        // Every HTTP response, error statuses and null bodies included, is
                        // reported as an update with a new empty Comment and code 3; neither the
                        // like flag nor the comment id is passed back, so the listener has to keep
                        // track of which comment it liked.
                        Comment comment = new Comment();
                        listener.onCommentUpdated(comment, 3);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                        listener.onApiCallFailure(t.getMessage());
                    }
                });
    }

    @Override
    public void deleteComment(long commentId) {
        CommentDeleteBody body = new CommentDeleteBody();
        body.setComment_id(commentId);
        body.setMobileNo(UserSession.getMobileNumber());
        body.setUuid(UserSession.getUuid());
        Log.d(TAG, body.toString());
        MessengerApiProvider.getInterface().deleteFunMediaComment(body)
                .enqueue(new retrofit2.Callback<BaseResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                        Log.i(TAG, "deleteFunMediaComment() success. Response " + response.body());
                        //we are not going to handle this response at this moment.
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                    }
                });
    }

    @Override
    public void getCommentsInfo(long commentId) {
        CommentInfoBody body = new CommentInfoBody();
        body.setComment_id(commentId);
        body.mobileNo = UserSession.getMobileNumber();
        body.setUuid(UserSession.getUuid());
        Log.d(TAG, body.toString());
        MessengerApiProvider.getInterface().getFunMediaCommentInfo(body)
                .enqueue(new retrofit2.Callback<CommentsListResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommentsListResponse> call, retrofit2.Response<CommentsListResponse> response) {
                        Log.i(TAG, "getFunMediaCommentInfo() success. Response " + response.raw());
                        //we are not going to handle this response at this moment.
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommentsListResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                    }
                });
    }

    @Override
    public void getListOfComments(final long postId,
                                  long commentId,
                                  final ShoutoutManager.Direction direction,
                                  final ShoutoutManager.Direction.CommentsLoadedCallback listener) {

        // postId is sent as the media id and commentId as lastCommentId.
        CommentListBody commentListBody = new CommentListBody();
        commentListBody.setFunpagesmediaId(postId);
        commentListBody.setLastCommentId(commentId);
        commentListBody.setMobileNo(UserSession.getMobileNumber());
        commentListBody.setUuid(UserSession.getUuid());
        // The direction goes out as its enum ordinal, so the constant declared first sends 0;
        // reordering the Direction constants changes what the server receives.
        commentListBody.setNext(direction.ordinal());
        Log.d(TAG, "request body => " + commentListBody);
        MessengerApiProvider.getInterface().getFunMediaCommentList(commentListBody)
                .enqueue(new retrofit2.Callback<CommentsListResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommentsListResponse> call, retrofit2.Response<CommentsListResponse> response) {
                        // Models are built only when the body and both its comment and users lists
                        // are present; otherwise, and on failure, the listener gets null rather
                        // than an empty list, so it must check for null.
                        if (response.body() != null && response.body().getComment() != null &&
                                response.body().getUsers() != null)
                            listener.onCommentsLoaded(buildUIModelList(response.body()));
                        else
                            listener.onCommentsLoaded(null);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommentsListResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                        listener.onCommentsLoaded(null);
                    }
                });
    }

    @Override
    public void getLikeList(final long commentId, final ShoutoutManager.SingletonHolder.ProfilesLoadedCallback listener) {
        CommentLikeListBody body = new CommentLikeListBody();
        body.setComment_id(commentId);
        body.setMobileNo(UserSession.getMobileNumber());
        body.setUuid(UserSession.getUuid());
        MessengerApiProvider.getInterface().getFunMediaCommentLikeList(body)
                .enqueue(new retrofit2.Callback<CommentsLikeListResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<CommentsLikeListResponse> call, retrofit2.Response<CommentsLikeListResponse> response) {
                        // The same rule applies to likes: a non-null data list is converted, and
                        // anything else, network failures included, gives onProfilesLoaded(null).
                        if (response.body() != null && response.body().data != null) {
                            listener.onProfilesLoaded(buildProfileUIModelList(response.body()));
                        } else {
                            listener.onProfilesLoaded(null);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<CommentsLikeListResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t.getCause());
                        listener.onProfilesLoaded(null);
                    }
                });
    }
}

/*
 * Sends comment actions (post, like, delete, fetch info, page through a list, list likers) to the
 * messenger backend as asynchronous Retrofit calls and hands the results to ShoutoutManager
 * callbacks. Each method builds a request body, stamps it with the mobile number and uuid from
 * UserSession, logs it, and enqueues it on the interface from MessengerApiProvider. Results arrive
 * later in onResponse or onFailure, so a caller must not expect its listener to have run when the
 * method returns. One shared instance comes from getInstance. The delete and info calls take no
 * listener and only log what happens.
 */
package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.comments.Comment;
import com.elvoria.messenger.comments.ShoutoutManager;
import com.elvoria.messenger.core.UserSession;

public class CommentApiClient extends CommentsApi {

  private static final String TAG = "cp";

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static CommentApiClient _instance;

  /**
   * Checks for null outside the lock so calls after creation skip locking, then checks again
   * inside the lock so two threads racing on the first call do not both construct an instance.
   */
  public static CommentApiClient getInstance() {
    if (_instance == null) {
      synchronized (FunMediaCommentService.class) {
        if (_instance == null) {
          _instance = new CommentApiClient();
        }
      }
    }
    return _instance;
  }

  /**
   * Sends the comment text with the selfie id. On a body it wraps the posted text and the server's
   * comment_id in a new Comment and reports it with action code 0. With no body, the HTTP message
   * goes to onApiCallFailure.
   */
  @Override public void postComment(final String comment, long selfieId,
      final ShoutoutManager.CommentActionListener listener) {
    CommentBody commentPostBody = new CommentBody();
    commentPostBody.setComment(comment);
    commentPostBody.setSelfieId(selfieId);
    commentPostBody.setMobileNo(UserSession.getMobileNumber());
    commentPostBody.setUuid(UserSession.getUuid());

    Log.i(TAG, commentPostBody.toString());
    MessengerApiProvider.getInterface().postSelfieComment(commentPostBody)
        .enqueue(new retrofit2.Callback<CommentPostResponse>() {
          @Override public void onResponse(retrofit2.Call<CommentPostResponse> call,
              retrofit2.Response<CommentPostResponse> response) {
              Log.i(TAG, "postComment-> response-> " + response.body());
              // Retrofit leaves body() null for non-2xx replies, so this branch also covers HTTP
              // errors, and message() is the HTTP status text.
              if (response.body() == null) {
                listener.onApiCallFailure(response.message());
                return;
              }
              // Only the text and id are filled in; every other Comment field keeps its default.
              Comment comment1 = new Comment();
              comment1.setText(comment);
              comment1.setCommentId(response.body().getComment_id());

            listener.onCommentUpdated(comment1, 0);
          }

          @Override public void onFailure(retrofit2.Call<CommentPostResponse> call, Throwable t) {
           listener.onApiCallFailure(t.getMessage());
          }
        });

  }

  /**
   * Sends a like or unlike flag for one comment. Any HTTP reply, whatever its status or body, is
   * reported as an empty Comment with action code 3. Only transport failures reach
   * onApiCallFailure.
   */
  @Override public void likeComment(boolean isLike, long commentId,
      final ShoutoutManager.CommentActionListener listener) {
    CommentLikeBody commentLikeBody = new CommentLikeBody();
    commentLikeBody.setComment_id(commentId);
    commentLikeBody.setLike(isLike);
    commentLikeBody.setMobileNo(UserSession.getMobileNumber());
    commentLikeBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentLikeBody.toString());
    MessengerApiProvider.getInterface().likeSelfieComment(commentLikeBody)
        .enqueue(new retrofit2.Callback<BaseResponse>() {
          @Override public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {

            Comment comment = new Comment();

            listener.onCommentUpdated(comment, 3);
          }

          @Override public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
            Log.e(TAG,"onFailure: ",t.getCause());
            listener.onApiCallFailure(t.getMessage());
          }
        });
  }

  /**
   * Nothing is reported back to the caller: success and failure are only logged, so the UI must
   * update itself without waiting for this call.
   */
  @Override public void deleteComment(long commentId) {
    CommentDeleteBody commentDeleteBody = new CommentDeleteBody();
    commentDeleteBody.setComment_id(commentId);
    commentDeleteBody.setMobileNo(UserSession.getMobileNumber());
    commentDeleteBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentDeleteBody.toString());
    MessengerApiProvider.getInterface().deleteSelfieComment(commentDeleteBody)
        .enqueue(new retrofit2.Callback<BaseResponse>() {
          @Override public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
           Log.i(TAG,"deleteSelfieComment() success. Response " + response.body());
          }

          @Override public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
            Log.e(TAG,"onFailure: ",t.getCause());
          }
        });

  }

  /**
   * The reply is only logged as the raw OkHttp response; its parsed body is not used and no caller
   * is notified.
   */
  @Override public void getCommentsInfo(long commentId) {
    CommentInfoBody commentInfoBody = new CommentInfoBody();
    commentInfoBody.setComment_id(commentId);
    commentInfoBody.setMobileNo(UserSession.getMobileNumber());
    commentInfoBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentInfoBody.toString());
    MessengerApiProvider.getInterface().getSelfieCommentInfo(commentInfoBody)
        .enqueue(new retrofit2.Callback<CommentsListResponse>() {
          @Override public void onResponse(retrofit2.Call<CommentsListResponse> call, retrofit2.Response<CommentsListResponse> response) {
              Log.i(TAG,"getCommentsInfo() success. Response " + response.raw());
          }

          @Override public void onFailure(retrofit2.Call<CommentsListResponse> call, Throwable t) {
              Log.e(TAG,"onFailure: ",t.getCause());
          }
        });
  }

  /**
   * Requests a page of comments for a selfie relative to lastCommentId, in the direction given by
   * next. The listener receives the converted list from the inherited buildUIModelList, or null
   * when anything is missing or the call fails.
   */
  @Override public void getListOfComments(long selfieId, long lastCommentId, ShoutoutManager.Direction next,
                                          final ShoutoutManager.Direction.CommentsLoadedCallback listener) {
    CommentListBody2 commentListBody = new CommentListBody2();
    commentListBody.setSelfieId(selfieId);
    commentListBody.setLast_comment_id(lastCommentId);
    commentListBody.setMobileNo(UserSession.getMobileNumber());
    commentListBody.setUuid(UserSession.getUuid());
    // The enum's ordinal is sent, not its name, so the first declared Direction constant goes out
    // as 0 and the second as 1. Reordering the constants changes what the server receives.
    commentListBody.setNext(next.ordinal());

    Log.d(TAG, "request body => " + commentListBody);
    MessengerApiProvider.getInterface().getSelfieCommentList(commentListBody)
        .enqueue(new retrofit2.Callback<CommentsListResponse>() {
          @Override public void onResponse(retrofit2.Call<CommentsListResponse> call, retrofit2.Response<CommentsListResponse> response) {
              // A missing body, comment list or user list all collapse into null, so callers must
              // treat null as "nothing loaded" rather than as an empty page.
              if (response.body() == null
                      || response.body().getComment() == null
                      || response.body().getUsers() == null) {
                  listener.onCommentsLoaded(null);
              }
              else {
                listener.onCommentsLoaded(buildUIModelList(response.body()));
              }
          }

          @Override public void onFailure(retrofit2.Call<CommentsListResponse> call, Throwable t) {
              Log.e(TAG, "onFailure: ", t.getCause());
              listener.onCommentsLoaded(null);
          }
        });
  }

  /**
   * The id argument is written into the body's comment_id field. The callback gets the built
   * profile list when the body and its data are present, and null on an empty reply or a transport
   * failure.
   */
  @Override public void getLikeList(long selfieId,
                                    final ShoutoutManager.SingletonHolder.ProfilesLoadedCallback onCompleteListener) {
    CommentLikeListBody commentLikeListBody = new CommentLikeListBody();
    commentLikeListBody.setComment_id(selfieId);
    commentLikeListBody.setMobileNo(UserSession.getMobileNumber());
    commentLikeListBody.setUuid(UserSession.getUuid());

    MessengerApiProvider.getInterface().getSelfieCommentLikeList(commentLikeListBody)
        .enqueue(new retrofit2.Callback<CommentsLikeListResponse>() {
          @Override public void onResponse(retrofit2.Call<CommentsLikeListResponse> call,
              retrofit2.Response<CommentsLikeListResponse> response) {
            if (response.body() != null && response.body().data != null) {
              onCompleteListener.onProfilesLoaded(buildProfileUIModelList(response.body()));
            }
            else {
              onCompleteListener.onProfilesLoaded(null);
            }
          }

          @Override public void onFailure(retrofit2.Call<CommentsLikeListResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.getCause());
                onCompleteListener.onProfilesLoaded(null);
          }
        });
  }




}

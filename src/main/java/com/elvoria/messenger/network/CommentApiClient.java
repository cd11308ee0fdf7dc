package com.elvoria.messenger.network;

import android.util.Log;

import com.elvoria.messenger.comments.Comment;
import com.elvoria.messenger.comments.CommentsContract;
import com.elvoria.messenger.core.UserSession;

public class CommentApiClient extends CommentsApi {

  private static final String TAG = "cp";

  private static CommentApiClient _instance;

  /**
   * Created lazily, once. The second null check inside the lock stops two threads that both passed
   * the first check from each building an instance.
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

  @Override public void postComment(final String comment, long selfieId,
      final CommentsContract.CommentActionListener listener) {
    CommentBody commentPostBody = new CommentBody();
    commentPostBody.setComment(comment);
    commentPostBody.setSelfieId(selfieId);
    commentPostBody.setMobileNo(UserSession.getMobileNumber());
    commentPostBody.setUuid(UserSession.getUuid());

    Log.i(TAG, commentPostBody.toString());
    MessengerApiProvider.getInterface().postSelfieComment(commentPostBody)
        .a(new e.d_2<CommentPostResponse>() {
          @Override public void onResponse(e.b_2<CommentPostResponse> call,
              e.l<CommentPostResponse> response) {
              Log.i(TAG, "postComment-> response-> " + response.c());
              Comment comment1 = new Comment();
              comment1.setUserName(comment);
              comment1.setLikeCount(response.c().getComment_id());

            // The listener gets action code 0 after posting; likeComment reports code 3.
            listener.onCommentUpdated(comment1, 0);
          }

          @Override public void onFailure(e.b_2<CommentPostResponse> call, Throwable t) {
           listener.onApiCallFailure(t.getMessage());
          }
        });

  }

  @Override public void likeComment(boolean isLike, long commentId,
      final CommentsContract.CommentActionListener listener) {
    CommentLikeBody commentLikeBody = new CommentLikeBody();
    commentLikeBody.setComment_id(commentId);
    commentLikeBody.setLike(isLike);
    commentLikeBody.setMobileNo(UserSession.getMobileNumber());
    commentLikeBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentLikeBody.toString());
    MessengerApiProvider.getInterface().likeSelfieComment(commentLikeBody)
        .a(new e.d_2<BaseResponse>() {
          @Override public void onResponse(e.b_2<BaseResponse> call, e.l<BaseResponse> response) {

            Comment comment = new Comment();

            // Called with an empty Comment whatever the response holds. Only the action code 3
            // tells the listener what happened.
            listener.onCommentUpdated(comment, 3);
          }

          @Override public void onFailure(e.b_2<BaseResponse> call, Throwable t) {
            Log.e(TAG,"onFailure: ",t.getCause());
          }
        });
  }

  /**
   * Fire-and-forget: there is no listener, so the outcome only shows up in the log.
   */
  @Override public void deleteComment(long commentId) {
    CommentDeleteBody commentDeleteBody = new CommentDeleteBody();
    commentDeleteBody.setComment_id(commentId);
    commentDeleteBody.setMobileNo(UserSession.getMobileNumber());
    commentDeleteBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentDeleteBody.toString());
    MessengerApiProvider.getInterface().deleteSelfieComment(commentDeleteBody)
        .a(new e.d_2<BaseResponse>() {
          @Override public void onResponse(e.b_2<BaseResponse> call, e.l<BaseResponse> response) {
           Log.i(TAG,"deleteSelfieComment() success. Response " + response.c());
          }

          @Override public void onFailure(e.b_2<BaseResponse> call, Throwable t) {
            Log.e(TAG,"onFailure: ",t.getCause());
          }
        });

  }

  @Override public void getCommentsInfo(long commentId) {
    CommentInfoBody commentInfoBody = new CommentInfoBody();
    commentInfoBody.setComment_id(commentId);
    commentInfoBody.setMobileNo(UserSession.getMobileNumber());
    commentInfoBody.setUuid(UserSession.getUuid());

    Log.d(TAG, commentInfoBody.toString());
    MessengerApiProvider.getInterface().getSelfieCommentInfo(commentInfoBody)
        .a(new e.d_2<CommentsListResponse>() {
          @Override public void onResponse(e.b_2<CommentsListResponse> call, e.l<CommentsListResponse> response) {
              Log.i(TAG,"getCommentsInfo() success. Response " + response.a());
          }

          @Override public void onFailure(e.b_2<CommentsListResponse> call, Throwable t) {
              Log.e(TAG,"onFailure: ",t.getCause());
          }
        });
  }

  @Override public void getListOfComments(long selfieId, long lastCommentId, CommentsContract.Direction next,
                                          final CommentsContract.Direction.CommentsLoadedCallback listener) {
    CommentListBody2 commentListBody = new CommentListBody2();
    commentListBody.setSelfieId(selfieId);
    commentListBody.setLast_comment_id(lastCommentId);
    commentListBody.setMobileNo(UserSession.getMobileNumber());
    commentListBody.setUuid(UserSession.getUuid());
    // The enum ordinal goes over the wire, so reordering or inserting Direction constants changes
    // what the server receives.
    commentListBody.setNext(next.ordinal());

    Log.d(TAG, "request body => " + commentListBody);
    MessengerApiProvider.getInterface().getSelfieCommentList(commentListBody)
        .a(new e.d_2<CommentsListResponse>() {
          @Override public void onResponse(e.b_2<CommentsListResponse> call, e.l<CommentsListResponse> response) {
              // Listeners must handle null. It is passed when the response, its comment list or
              // its users list is missing.
              if (response.c() == null
                      || response.c().getComment() == null
                      || response.c().getUsers() == null) {
                  listener.onCommentsLoaded(null);
              }
              else {
                listener.onCommentsLoaded(buildUIModelList(response.c()));
              }
          }

          @Override public void onFailure(e.b_2<CommentsListResponse> call, Throwable t) {
              Log.e(TAG, "onFailure: ", t.getCause());
          }
        });
  }

  @Override public void getLikeList(long selfieId,
                                    final CommentsContract.LikeList.ProfilesLoadedCallback onCompleteListener) {
    CommentLikeListBody commentLikeListBody = new CommentLikeListBody();
    commentLikeListBody.setComment_id(selfieId);
    commentLikeListBody.setMobileNo(UserSession.getMobileNumber());
    commentLikeListBody.setUuid(UserSession.getUuid());

    MessengerApiProvider.getInterface().getSelfieCommentLikeList(commentLikeListBody)
        .a(new e.d_2<CommentsLikeListResponse>() {
          @Override public void onResponse(e.b_2<CommentsLikeListResponse> call,
              e.l<CommentsLikeListResponse> response) {
            // The listener gets null, not an empty list, when the response or its data is missing.
            if (response.c() != null && response.c().data != null) {
              onCompleteListener.onProfilesLoaded(buildProfileUIModelList(response.c()));
            }
            else {
              onCompleteListener.onProfilesLoaded(null);
            }
          }

          @Override public void onFailure(e.b_2<CommentsLikeListResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t.getCause());
          }
        });
  }




}

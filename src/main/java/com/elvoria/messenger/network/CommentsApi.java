/*
 * Abstract base for a comments backend: subclasses implement the network calls for listing,
 * posting, liking and deleting comments, and reuse the two protected helpers here to turn server
 * responses into the Comment and ProfileUiModel objects the UI shows. Results go back through
 * ShoutoutManager callback types.
 */
package com.elvoria.messenger.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.elvoria.messenger.comments.Comment;
import com.elvoria.messenger.comments.ProfileUiModel;
import com.elvoria.messenger.comments.ShoutoutManager;

public abstract class CommentsApi {

    /**
     * Joins each comment node to its author from the same response and builds a Comment with
     * flags, text, a relative time, like count, picture and full name; the returned list keeps the
     * server order, and an empty comment list gives an empty result.
     */
    protected List<Comment> buildUIModelList(CommentsListResponse commentsListResponse) {
        List<Comment> commentsList = new ArrayList<>();
        List<CommentNode> commentNodeList = commentsListResponse.getComment();
        List<UserInfo> userNodeList = commentsListResponse.getUsers();

        // Index users by id so each comment's author lookup is a single map get; on duplicate ids
        // the later entry wins.
        Map<Long, UserInfo> userInfoMap = new HashMap<>();
        for (UserInfo userInfo : userNodeList) {
            userInfoMap.put(userInfo.getUsersId(), userInfo);
        }

        if (commentNodeList.size() != 0) {
            for (CommentNode commentNode :
                    commentNodeList) {
                Comment comment = new Comment();
                comment.setDeletable(commentNode.getDelete() != 0);
                comment.setCommentId(commentNode.getCommentId());
                comment.setText(commentNode.getComment());
                comment.setLiked(commentNode.getUserlike() != 0);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String createddt = commentNode.getCreateddt();
                    // Keep at most three fraction digits, since the SSS field would read a longer
                    // fraction such as .1234567 as 1234567 milliseconds and shift the time; that
                    // example is cut to .123.
                    int dotIndex = createddt.lastIndexOf('.');
                    if (dotIndex >= 0 && createddt.length() > dotIndex + 4) {
                        createddt = createddt.substring(0, dotIndex + 4);
                    }
                    comment.setDate(ShoutoutManager.getInstance().formatTimeAgo(dateFormat.parse(createddt)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                comment.setLikeCount(commentNode.getCount());
                // Each comment's fkUsersId must appear among the response's users, since the
                // lookup result is dereferenced directly.
                comment.setProfilePic(userInfoMap.get(commentNode.getFkUsersId()).getProfilepicpath());
                UserInfo userInfo = userInfoMap.get(commentNode.getFkUsersId());
                comment.setUserName((userInfo.getFirstname() + " " + userInfo.getLastname()));
                commentsList.add(comment);
            }
        }
        return commentsList;
    }

    /**
     * Builds one profile per like entry, in server order; mobileno must be numeric text, as
     * Long.parseLong throws NumberFormatException otherwise.
     */
    protected List<ProfileUiModel> buildProfileUIModelList(CommentsLikeListResponse commentsLikeListResponse) {
        List<ProfileUiModel> profileUiModelList = new ArrayList<>();
        for (com.elvoria.messenger.network.CommentLikeNode commentLikeNode : commentsLikeListResponse.getData()) {
            ProfileUiModel profileUiModel = new ProfileUiModel();
            profileUiModel.setMobileNo(Long.parseLong(commentLikeNode.getMobileno()));
            profileUiModel.setProfilePic(commentLikeNode.getProfilepicpath());
            profileUiModel.setUserName(commentLikeNode.getFirstname() + " " + commentLikeNode.getLastname());
            profileUiModelList.add(profileUiModel);
        }
        return profileUiModelList;
    }

    public abstract void getListOfComments(long count, long direction, ShoutoutManager.Direction direction2, ShoutoutManager.Direction.CommentsLoadedCallback callback);

    public abstract void postComment(String fullName, long commentId, final ShoutoutManager.CommentActionListener actionListener);

    public abstract void getLikeList(long mCommentId, final ShoutoutManager.SingletonHolder.ProfilesLoadedCallback profilesLoadedCallback);

    public abstract void likeComment(boolean liked, long mCommentId, final ShoutoutManager.CommentActionListener actionListener);

    public abstract void getCommentsInfo(long mCommentId);

    public abstract void deleteComment(long mCommentId);
}

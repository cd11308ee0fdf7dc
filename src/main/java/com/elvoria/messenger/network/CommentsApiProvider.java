/*
 * Picks the comments backend for an integer type: the FUN ordinal (0) gets FunMediaCommentService,
 * and any other value, including SELFIE's, gets CommentApiClient.
 */
package com.elvoria.messenger.network;

public class CommentsApiProvider {
    private CommentsApiProvider() {
    }

    public enum CommentsApiType {
        FUN,
        SELFIE,
    }

    public static CommentsApi getCommentsApi(int type) {
        if (type == CommentsApiType.FUN.ordinal()){
            return FunMediaCommentService.getInstance();
        }
        return CommentApiClient.getInstance();
    }
}

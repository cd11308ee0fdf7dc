/*
 * Plain mutable holder for one media item together with the fun page and the user it belongs to;
 * counters start at 0 and text fields start as null. toString prints every field, but some of its
 * labels are spelled differently from the property names.
 */
package com.elvoria.messenger.`fun`

class MediaDetail {
    var funPageId = 0
    var verified = false
    var pageName: String? = null
    var coverPicPath: String? = null
    var pageDescription: String? = null
    var follows = 0
    var following = 0

    /**
     * The fields from here on describe the media item itself and its uploader; the ones above
     * describe the page.
     */
    var filepath: String? = null
    var likeStatus = 0
    var likeCount = 0
    var mediaType: String? = null
    var mediaData: String? = null
    var hashtag: String? = null
    var hashtagId: String? = null
    /**
     * shareCount is a Long, while every other counter here is an Int.
     */
    var shareCount = 0L
    var whatsAppShares = 0
    var downloads = 0
    var userId = 0
    var firstName: String? = null
    var lastName: String? = null
    var userProfilePicPath: String? = null
    var viewCount = 0
    override fun toString(): String {
        return "MediaDetail(" +
                "funPageId=$funPageId, " +
                "verified=$verified, " +
                "pagename=$pageName, " +
                "coverPicPath=$coverPicPath, " +
                "pageDescription=$pageDescription, " +
                "follows=$follows, " +
                "following=$following, " +
                "filepath=$filepath, " +
                "likestatus=$likeStatus, " +
                "likecount=$likeCount, " +
                "mediatype=$mediaType, " +
                "mediadata=$mediaData, " +
                "hashtag=$hashtag, " +
                "hashtag_id=$hashtagId, " +
                "sharecount=$shareCount, " +
                "whatsAppShares=$whatsAppShares, " +
                "downloads=$downloads, " +
                "userID=$userId, "+
                "firstName=$firstName, "+
                "lastName=$lastName, "+
                "userProfilePicPath=$userProfilePicPath, "+
                "viewCount=$viewCount"+
                ")"
    }
}

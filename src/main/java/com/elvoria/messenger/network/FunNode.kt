/*
 * Mutable media post record with ids, page name, file path, like, point and share counts, and
 * media type and data.
 */
package com.elvoria.messenger.network

data class FunNode(
    var funpagesmedia_id: Int,
    var fk_users_id: Int,
    var pagename: String,
    var funPageId: Int,
    var filepath: String,
    var likestatus: Int,
    var likecount: Int,
    var points: Int,
    var sharecount: Int,
    var mediatype: String,
    var mediadata: String
)

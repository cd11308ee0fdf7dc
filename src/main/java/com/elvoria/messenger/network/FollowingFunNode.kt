/*
 * Immutable value holding a media id, file path, media type and media data.
 */
package com.elvoria.messenger.network

data class FollowingFunNode(val funpagesmedia_id: Int, val filepath: String, val mediatype: String, val mediadata: String){

}

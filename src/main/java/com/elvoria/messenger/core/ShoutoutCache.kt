/*
 * Holds four process-wide string-keyed maps; only thumbnails can be reassigned to another map.
 */
package com.elvoria.messenger.core

object ShoutoutCache {
    val shoutouts: Map<String, Shoutout> = HashMap()
    val cachedShoutouts: Map<String, Shoutout> = HashMap()
    val archivedShoutouts: Map<String, Shoutout> = HashMap()
    var thumbnails: Map<String, Contact> = HashMap()
}

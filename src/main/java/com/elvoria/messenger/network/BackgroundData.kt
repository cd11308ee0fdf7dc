/*
 * Immutable record pairing a cid string with bgs, a list of string lists.
 */
package com.elvoria.messenger.network

data class BackgroundData(
    val cid: String,
    val bgs: List<List<String>>
)

/*
 * Read-only page profile with a verified flag, a description, a cover path, the owner's name and
 * follow counts.
 */
package com.elvoria.messenger.network

data class FunPage(
    val funPageId: Int,
    val verified: Boolean,
    val pagename: String,
    val pagedesc: String,
    val coverpicpath: String,
    val firstname: String,
    val lastname: String,
    val follows: Int,
    val following: Int
)

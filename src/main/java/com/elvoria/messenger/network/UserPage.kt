/*
 * Immutable user record holding an id, names, username, profile picture path, and an Int following
 * value.
 */
package com.elvoria.messenger.network

data class UserPage(
    val users_id: Int,
    val firstname: String,
    val lastname: String,
    val username: String,
    val profilepicpath: String,
    val following: Int
)

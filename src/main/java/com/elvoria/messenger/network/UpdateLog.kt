/*
 * Immutable record of the latest version code and name, download URL, and release notes.
 */
package com.elvoria.messenger.network

data class UpdateLog(
    val latestVersionCode: Int,
    val latestVersionName: String,
    val downloadUrl: String,
    val releaseNotes: String
)

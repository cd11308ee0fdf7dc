/*
 * Response holding a non-null list of followed nodes and an optional status.
 */
package com.elvoria.messenger.network

data class FunFollowingResponse(
    val data: List<FollowingFunNode>,
    val status: String? = null
)

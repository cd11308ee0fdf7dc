/*
 * Response wrapping a single non-null, read-only list of FunNode2 entries.
 */
package com.elvoria.messenger.network

data class MyFunListResponse(
    val data: List<FunNode2>
)

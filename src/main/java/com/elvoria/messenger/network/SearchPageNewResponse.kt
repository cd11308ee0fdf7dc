/*
 * Holds a search reply's list of user pages and list of fun pages.
 */
package com.elvoria.messenger.network

data class SearchPageNewResponse(
    val users: List<UserPage>,
    val page : List<FunPage>
)

/*
 * Wraps a list of PopularFunNode items plus a status that defaults to null.
 */
package com.elvoria.messenger.network

data class PopularFunResponse(
    val data: List<PopularFunNode>,
    val status: String? = null
) {
    override fun toString(): String {
        return "PopulaFunResponse(data=$data)"
    }
}

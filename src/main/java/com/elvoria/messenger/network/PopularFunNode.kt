/*
 * Holds one popular media item with the same four fields as FunNode2, but as a distinct type, so
 * the two never compare equal.
 */
package com.elvoria.messenger.network

data class PopularFunNode(
    val funpagesmedia_id: Int,
    val filepath: String,
    val mediatype: String,
    val mediadata: String
) {
    override fun toString(): String {
        return "PopularFunNode(funpagesmedia_id=$funpagesmedia_id," +
                " filepath=$filepath," +
                " mediatype=$mediatype," +
                " mediadata=$mediadata)"
    }
}

/*
 * Holds one media item's id, file path, type and data; equals, hashCode and copy come from the
 * data class.
 */
package com.elvoria.messenger.network

data class FunNode2(
    val funpagesmedia_id: Int,
    val filepath: String,
    val mediatype: String,
    val mediadata: String
) {
    override fun toString(): String {
        return "MyFunNode(funpagesmedia_id=$funpagesmedia_id," +
                " filepath=$filepath," +
                " mediatype=$mediatype," +
                " mediadata=$mediadata)"
    }
}

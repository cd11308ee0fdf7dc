/*
 * Request body holding one media id that defaults to zero. Its string form quotes the number and
 * appends the base body's.
 */
package com.elvoria.messenger.network

class FunPageFollowingBody : BaseBody() {
    var funpagesmedia_id: Int = 0

    override fun toString(): String {
        return ("FunPageFollowingBody{" +
                "funpagesmedia_id='" + funpagesmedia_id + '\''.toString() +
                "} " + super.toString())
    }
}

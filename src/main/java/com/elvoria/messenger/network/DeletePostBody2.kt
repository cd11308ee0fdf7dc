/*
 * Request body holding one post id, zero until set, printed before the base body's string.
 */
package com.elvoria.messenger.network

class DeletePostBody2 : BaseBody() {
    var funpagesmedia_id: Int = 0

    override fun toString(): String {
        return ("DeletePostBody{" +
                "funpagesmedia_id=" + funpagesmedia_id +
                "} " + super.toString())
    }
}

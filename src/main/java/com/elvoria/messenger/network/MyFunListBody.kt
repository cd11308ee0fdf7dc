/*
 * Request body pairing a media id with a user id, both zero by default, printed before the base
 * body's string.
 */
package com.elvoria.messenger.network

class MyFunListBody : BaseBody() {
    var funpagesmedia_id: Int = 0
    var users_id: Int = 0

    override fun toString(): String {
        return ("MyFunListBody{" +
                "funpagesmedia_id=" + funpagesmedia_id +
                "users_id=" + users_id +
                "} " + super.toString())
    }
}

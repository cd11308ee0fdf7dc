/*
 * Request body with a duration, starting at 0, and an optional language, on top of BaseBody's
 * fields.
 */
package com.elvoria.messenger.network

class PopularFunBody : BaseBody() {
    var duration: Long = 0
    var language: String? = null

    override fun toString(): String {
        return "PopularFunBody{duration=" + duration + ", language='" + language + "'} " + super.toString()
    }
}

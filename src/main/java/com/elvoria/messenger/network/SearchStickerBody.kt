/*
 * Request body with an optional search keyword and an integer offset that starts at 0, beside
 * BaseBody's fields.
 */
package com.elvoria.messenger.network

class SearchStickerBody : BaseBody() {
    var keyword: String? = null
    var offset: Int = 0

    override fun toString(): String {
        return "SearchStickerBody{keyword='" + keyword + "', offset=" + offset + "} " + super.toString()
    }
}

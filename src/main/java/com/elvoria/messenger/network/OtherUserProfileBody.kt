/*
 * Extends BaseBody with a mutable users_id, which stays 0 until set.
 */
package com.elvoria.messenger.network

class OtherUserProfileBody : BaseBody() {

    var users_id: Int = 0

    override fun toString(): String {
        return "OtherUserProfileBody{" +
                "selfieId='" + users_id
    }

}

/*
 * Holds a settable user id and follow flag, starting at 0 and false, and prints them with the
 * BaseBody text appended.
 */
package com.elvoria.messenger.network

class FollowUserBody: BaseBody(){
    var users_id: Int = 0
    var follow: Boolean = false

    override fun toString(): String {
        return "FollowUserBody{" +
                "users_id=" + users_id +
                "follow=" + follow +
                "} " + super.toString()
    }

}

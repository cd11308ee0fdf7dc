/*
 * Gives a constant chat screen title through a getter with no stored state.
 */
package com.elvoria.messenger.common

object ChatTitle {
    val title: String
        get() = "Chat"
}

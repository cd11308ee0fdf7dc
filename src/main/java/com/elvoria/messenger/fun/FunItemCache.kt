/*
 * Holds one process-wide FunItem list, reachable only through the single INSTANCE.
 */
package com.elvoria.messenger.`fun`

import com.elvoria.messenger.network.FunItem

class FunItemCache private constructor() {
    var items: ArrayList<FunItem>? = null

    companion object {
        val INSTANCE = FunItemCache()
    }
}

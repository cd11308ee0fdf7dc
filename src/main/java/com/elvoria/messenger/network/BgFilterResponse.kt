/*
 * Wraps a map of string keys to BackgroundData, with a custom toString label.
 */
package com.elvoria.messenger.network

data class BgFilterResponse(
    val data: Map<String, BackgroundData>
) {
    override fun toString(): String {
        return "BgFIlterResponse(data=$data)"
    }

}

/*
 * Request body carrying one selfie id, 0 until set, beyond BaseBody's fields.
 */
package com.elvoria.messenger.network

class SelfieDetailsBody : BaseBody() {
    var selfieId: Long = 0

    override fun toString(): String {
        return "SelfieDetailsBody{selfieId=" + selfieId + "} " + super.toString()
    }
}

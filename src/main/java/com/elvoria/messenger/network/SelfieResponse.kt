/*
 * Extends BaseBody with a nullable selfie_id string that stays null until assigned.
 */
package com.elvoria.messenger.network

class SelfieResponse : BaseBody() {
    var selfie_id:String? = null
}

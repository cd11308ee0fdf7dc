/*
 * Extends BaseBody with a nullable logo_id integer array that stays null until assigned.
 */
package com.elvoria.messenger.network

class LogoResponse : BaseBody() {
    var logo_id: Array<Int>? = null
}

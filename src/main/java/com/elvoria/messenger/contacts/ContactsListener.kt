/*
 * Callbacks that ContactsManager fires after a sync, a filter or a status change.
 */
package com.elvoria.messenger.contacts

interface ContactsListener {
    fun onFriendUpdated()
    fun onContactsLoaded()
    fun onContactsFailed()
    fun onFilterApplied()
    fun onRequestCanceled()
}

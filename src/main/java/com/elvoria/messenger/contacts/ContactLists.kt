/*
 * Holds the two lists a contacts sync produces: ordinary contacts and shoutouts.
 */
package com.elvoria.messenger.contacts

import com.elvoria.messenger.core.Contact

class ContactLists {
    var contacts: List<Contact?> = ArrayList()
    var shoutouts: List<Contact?> = ArrayList()
}

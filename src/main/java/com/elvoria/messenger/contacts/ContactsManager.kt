/*
 * Connects the device's phone contacts to the shoutout service for one activity. A CursorLoader
 * query supplies phone rows, syncContacts turns them into a map keyed by normalized number and
 * hands it to ContactsShoutOutManager, and the reply is split into contacts and shoutouts. The
 * full lists live in contactLists, while filteredContacts is what callers read. Filtering builds
 * new lists from the same Contact objects, so status changes made through updateStatusByNumber
 * show in both. Send, accept and cancel actions go through the ContactsShoutOutManager singleton
 * and report back to the per-row listener and, for status changes, to the shared ContactsListener.
 */
package com.elvoria.messenger.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.support.v4.content.CursorLoader
import android.support.v7.app.AlertDialog
import android.widget.ImageView
import android.widget.Toast
import com.elvoria.messenger.R
import com.elvoria.messenger.common.ActivityLauncher
import com.elvoria.messenger.core.Contact
import com.elvoria.messenger.firebase.FirebaseChatManager
import com.elvoria.messenger.firebase.RemoteConfigManager
import com.elvoria.messenger.images.ImageLoader
import com.elvoria.messenger.network.ContactsShoutOutManager
import com.elvoria.messenger.network.ContactsShoutOutManager.SimpleActionListener
import com.elvoria.messenger.network.ContactsShoutOutManager.ShoutOutActionListener
import com.elvoria.messenger.network.SimpleCallback
import java.util.Collections

class ContactsManager(private val activity: Activity, private val listener: ContactsListener) {

    /**
     * Unfiltered result of the last successful sync. It is replaced as a whole rather than edited,
     * and filterContacts reads from it.
     */
    private var contactLists = ContactLists()
    /**
     * After each sync this is the same object as contactLists; it becomes a separate pair of lists
     * once filterContacts runs.
     */
    var filteredContacts = ContactLists()
    private val imageLoader = ImageLoader(activity)

    /**
     * Selects every phone row (no selection or arguments) with the columns in
     * ContactsShoutOutManager.PROJECTION, ordered by display name. This is the cursor shape
     * buildContactMap reads, since it looks up the NUMBER and DISPLAY_NAME columns.
     */
    fun createContactsLoader(context: Context): CursorLoader {
        return CursorLoader(
                context,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsShoutOutManager.PROJECTION,
                null,
                null, "display_name asc")
    }

    /**
     * Routes the service reply. onFriended treats the contact as already a friend through
     * acceptFriend, and onRequestSentSuccessfully marks it c5. In both cases the row listener
     * hears onSuccess after the status change. The number must be in normalized form for the
     * status lookup to find the contact.
     */
    fun sendShoutout(number: String, shoutoutListener: ContactsAdapter.SendRequestListener) {
        ContactsShoutOutManager.getInstance().sendShoutOut(number, object : ShoutOutActionListener {
            override fun onFriended() {
                acceptFriend(number)
                shoutoutListener.onSuccess(number)
            }

            override fun onRequestSentSuccessfully() {
                Toast.makeText(activity, "Friend Request sent to " + number, Toast.LENGTH_SHORT).show()
                updateStatusByNumber(number, "c5")
                listener.onFriendUpdated()
                shoutoutListener.onSuccess(number)
            }

            override fun onFailure() {
                Toast.makeText(activity, "Could not send Friend Request to "
                        + number + ", please try again.", Toast.LENGTH_SHORT).show()
                shoutoutListener.onError(number)
            }
        })
    }

    fun inviteBySms(number: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
        intent.putExtra("sms_body", activity.getString(R.string.check_out_this_unique_app) + "\n" + RemoteConfigManager.sInviteUrl)
        // Without a handling app startActivity would throw, so the invite is silently skipped when
        // nothing resolves the intent.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * The do-while reads the current row before moving, so the cursor must already sit on its
     * first row and must not be empty. Rows without a number are skipped. If two rows normalize to
     * the same digits they share one key: the later row's Contact replaces the earlier one but
     * keeps the earlier key's position in the map order.
     */
    private fun buildContactMap(cursor: Cursor): LinkedHashMap<String, Contact?> {
        val contactsMap: LinkedHashMap<String, Contact?> = LinkedHashMap<String, Contact?>()
        do {
            val numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            var number: String? = cursor.getString(numberIndex)
            val displayName: String? = cursor.getString(displayNameIndex)
            if (number != null) {
                val contact = Contact()
                contact.name = displayName
                // The raw text is kept for display, while the normalized form becomes both the
                // contact's number and its map key; "+1 (555) 010-2030" is stored as 15550102030.
                contact.displayedNumber = number
                number = normalizeNumber(number)
                contact.number = number
                contactsMap[number] = contact
            }
        } while (cursor.moveToNext())
        return contactsMap
    }

    // keeps the digits only, without leading zeros
    private fun normalizeNumber(number: String) = number.replace("[^0-9]".toRegex(), "").replace("\\s", "").trimStart('0')

    /**
     * Expects a cursor from createContactsLoader that is already on its first row. The lists
     * change only inside the callback below, and onContactsLoaded or onContactsFailed tells the
     * caller how the sync ended.
     */
    fun syncContacts(cursor: Cursor) {
        val contactsMap: LinkedHashMap<String, Contact?> = buildContactMap(cursor)
        ContactsShoutOutManager.getInstance().syncContacts(contactsMap, object : SimpleCallback<Map<String, Contact?>, Int?> {

            override fun onSuccess(o: Map<String, Contact?>) {
                handleContacts(o)
            }

            override fun onFailure(o: Int?) {
                showError(o)
            }

            private fun handleContacts(contacts: Map<String, Contact?>) {
                val thirdPart: MutableList<Contact?> = ArrayList()
                val shoutouts: MutableList<Contact?> = ArrayList()
                val iterable: Iterable<Contact?> = ArrayList(contacts.values)
                // Contacts with status c1 go to shoutouts in the order the service returned them.
                // Every other entry goes to the contacts list, which is then sorted by Contact's
                // natural order.
                for (element in iterable) {
                    if ("c1" == element?.status) {
                        shoutouts.add(element)
                    } else {
                        thirdPart.add(element)
                    }
                }
                // A fresh ContactLists discards any earlier filter result. filteredContacts then
                // points at this same object, so callers see the unfiltered lists until the next
                // filter.
                contactLists = ContactLists()
                Collections.sort(thirdPart)
                contactLists.contacts = contactLists.contacts + thirdPart
                contactLists.shoutouts = contactLists.shoutouts + shoutouts
                filteredContacts = contactLists
                listener.onContactsLoaded()
            }

            private fun showError(error: Int?) {
                listener.onContactsFailed()
                // Skips the dialog when the activity is already destroyed, since a dialog cannot
                // be shown on a finished window. The listener is told of the failure either way.
                if (!activity.isDestroyed) {
                    AlertDialog.Builder(activity).setTitle("Please check your Network Connection.").setPositiveButton("Ok", DismissListener.instance)
                            .create().show()
                }
            }
        })
    }

    fun initTracking() {
        ActivityLauncher.instance.shareApp(activity)
    }

    /**
     * Builds a fresh filteredContacts from the full lists and leaves contactLists untouched. Names
     * match case-insensitively anywhere in the text, while numbers are matched as typed against
     * the normalized digits. Searching "Ann" finds "Joanna", and "555" finds 15550102030, but
     * "(555)" finds nothing because stored numbers hold no brackets.
     */
    fun filterContacts(newText: String) {
        filteredContacts = ContactLists()
        val iterable: Iterable<*> = contactLists.contacts
        val searchResult = ArrayList<Contact?>()
        for (element in iterable) {
            val contact = element as Contact?
            if ((contact?.name?.lowercase()?.contains(newText.lowercase()) == true) || (contact?.number?.contains(newText) == true)) {
                searchResult.add(contact)
            }
        }
        for (r in searchResult) {
            filteredContacts.contacts = filteredContacts.contacts + r
        }
        // The same buffer is reused for the shoutout pass, so it must be emptied first or the
        // contact matches would be added to shoutouts too.
        searchResult.clear()
        for (r in contactLists.shoutouts) {
            if ((r?.name?.lowercase()?.contains(newText.lowercase()) == true) || (r?.number?.contains(newText) == true)) {
                searchResult.add(r)
            }
        }
        for (r in searchResult) {
            filteredContacts.shoutouts = filteredContacts.shoutouts + r
        }
        listener.onFilterApplied()
    }

    /**
     * On success the contact moves to status c3 through acceptFriend before the row listener hears
     * of it.
     */
    fun acceptShoutout(number: String, acceptListener: ContactsAdapter.AcceptRequestListener) {
        ContactsShoutOutManager.getInstance().acceptShoutout(number, object : SimpleCallback<String, String> {
            override fun onSuccess(o: String) {
                onAcceptSuccess(o)
            }

            override fun onFailure(o: String) {
                onAcceptError(o)
            }

            private fun onAcceptSuccess(s: String) {
                Toast.makeText(activity, "Friend Request accepted!", Toast.LENGTH_SHORT).show()
                acceptFriend(number)
                acceptListener.onSuccess(number)
            }

            private fun onAcceptError(s: String) {
                acceptListener.onError(number)
                // The row listener is told first. Error code 1001 gets its own message asking for
                // a refresh, and any other code gets the generic one.
                if (s == "1001") {
                    Toast.makeText(activity, "Option no longer valid, please refresh.", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, "Could not complete the action. Please try again.", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * A successful cancel sets status c2 on the contact, then notifies the shared listener and the
     * row listener in that order. A failure leaves the status unchanged.
     */
    fun cancelShoutout(number: String, cancelListener: ContactsAdapter.CancelRequestListener) {
        ContactsShoutOutManager.getInstance().cancelFriendRequest(number, object : SimpleActionListener {
            override fun onSuccess() {
                Toast.makeText(activity, "Friend Request canceled!", Toast.LENGTH_SHORT).show()
                updateStatusByNumber(number, "c2")
                listener.onRequestCanceled()
                cancelListener.onSuccess()
            }

            override fun onFailure() {
                cancelListener.onError()
                Toast.makeText(activity, "Could not complete the action. Plaese refresh or try again", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shared by the direct-friend path of sendShoutout and by acceptShoutout. It marks the contact
     * c3, refreshes through onFriendUpdated and tells FirebaseChatManager about the new friend.
     */
    private fun acceptFriend(number: String) {
        Toast.makeText(activity, "Friend Request from " + number + " accepted.", Toast.LENGTH_SHORT).show()
        updateStatusByNumber(number, "c3")
        listener.onFriendUpdated()
        FirebaseChatManager.getInstance().whenNewFriendAdded(number)
    }

    fun loadContactImage(source: String?, imageView: ImageView) {
        imageLoader.loadCircularImage(source, imageView)
    }

    /**
     * Searches only filteredContacts.contacts, not the shoutouts, and stops at the first contact
     * whose normalized number equals the argument. Because the filtered lists hold the same
     * Contact objects as contactLists, the change also shows in the full list. A contact hidden by
     * the current filter or present only in shoutouts is left unchanged.
     */
    private fun updateStatusByNumber(number: String, status: String) {
        for (contact in filteredContacts.contacts) {
            if (contact?.number == number) {
                contact?.status = status
                return
            }
        }
    }
}

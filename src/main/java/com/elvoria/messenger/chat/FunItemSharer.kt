/*
 * Shares a fun item with a list of chat contacts. shareFunItem checks the item, then
 * sendToContacts builds one message per contact. Single contacts get it at once through
 * FirebaseChatManager. For group contacts the group is fetched first, and GroupNotifyCallback then
 * sends through GroupChatManager and notifies the other members. Phones of single contacts are
 * gathered and get one shared notification after the loop, titled by the item's media type, and
 * all send results go to NoOpSendCallback.
 */
package com.elvoria.messenger.chat

import com.elvoria.messenger.core.UserSession
import com.elvoria.messenger.firebase.ChatMessage
import com.elvoria.messenger.firebase.FChatContact
import com.elvoria.messenger.firebase.FGroup
import com.elvoria.messenger.firebase.FirebaseChatManager
import com.elvoria.messenger.network.SimpleCallback
import com.elvoria.messenger.notifications.NotificationSender
import com.elvoria.messenger.share.ShareItem
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

object FunItemSharer {

    /**
     * Completion listener that ignores the outcome; both sendMessage calls in this object pass it.
     */
    object NoOpSendCallback : DatabaseReference.CompletionListener {
        override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference?) {}
    }

    /**
     * Sends the shared item into the fetched group, through the group path, then notifies its members.
     */
    class GroupNotifyCallback(private val contact: FChatContact, private val message: ChatMessage) : SimpleCallback<FGroup, String> {

        override fun onSuccess(data: FGroup) {
            GroupChatManager.getInstance().sendMessage(message, contact, NoOpSendCallback, data)
            notifyMembers(data)
        }

        override fun onFailure(data: String) {
            handleError(data)
        }

        fun handleError(msg: String) {}

        fun notifyMembers(group: FGroup) {
            if (group.getMembers().values.size > 0) {
                // Notify every member except the current user
                val phones = group.getMembers().values
                        .filter { !it.phone.equals(UserSession.getMobileNumber(), true) }
                        .map { it.phone }
                // The group name is the notification title and the group's objectId is passed
                // along; if the current user is the only member, the phone list is empty but the
                // call is still made.
                NotificationSender().sendNotificationWithPrefix(group.name, " sent you a fun page image", phones, group.objectId)
            }
        }
    }

    private fun fetchGroup(groupId: String, contact: FChatContact, message: ChatMessage) {
        GroupChatManager.getInstance().fetchGroup(groupId, GroupNotifyCallback(contact, message))
    }

    fun shareFunItem(recipients: List<FChatContact>, shareItem: ShareItem?) {
        // Returns without sending when there is no item, its type is not "fun", or it has no
        // funItem; this check is what lets the later !! on funItem hold.
        if (shareItem == null || shareItem.type != "fun" || shareItem.funItem == null) return
        sendToContacts(recipients, shareItem)
    }

    private fun sendToContacts(recipients: List<FChatContact>, shareItem: ShareItem) {
        val phones = ArrayList<String>()

        for (contact in recipients) {
            // The message is built for every recipient, group or single.
            val fMessage = MessageFactory.createFunMessage(
                    shareItem.funItem!!,
                    "Fun item shared",
                    shareItem.funItem!!.filePath,
                    contact.getConversationId()
            )
            // Group members get the message and are notified once the group has been fetched
            if ("group".equals(contact.type, ignoreCase = true)) {
                // Group sends run later in the fetch callback, so they may finish after the
                // notification below, and group phones never join that list.
                fetchGroup(contact.objectId, contact, fMessage)
            } else {
                phones.add(contact.phone)
                FirebaseChatManager.getInstance().sendMessage(fMessage, contact, NoOpSendCallback)
            }
        }

        // Title from mediatype: "i" gives image, "v" gives video, anything else the generic title;
        // e.g. a video item yields "Fun video shared".
        val title = when (shareItem.funItem!!.mediatype) {
            "i" -> "Fun image shared"
            "v" -> "Fun video shared"
            else -> "Fun item shared"
        }
        NotificationSender().sendNotification(title, phones)
    }
}

/*
 * Backs a RecyclerView showing two sections from the controller's filteredContacts: a header row,
 * the app contacts, a second header row, then the phone contacts shown as invite rows. Item count,
 * view type and list index are all worked out from the current sizes of the contacts and shoutouts
 * lists. Binding stores each row's number and status as tags on its action button. One shared
 * click listener reads those tags back and, by status, either sends an SMS invite or asks for
 * confirmation before calling the controller to send, accept or cancel a request.
 */
package com.elvoria.messenger.contacts

import android.app.ProgressDialog
import android.content.DialogInterface
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.elvoria.messenger.Placeholder
import com.elvoria.messenger.R
import com.elvoria.messenger.core.Contact
import mehdi.sakout.fancybuttons.FancyButton

/**
 * Holds no copy of the contact lists; every count and lookup reads mController.filteredContacts at
 * the moment it is called.
 */
class ContactsAdapter(
    private val mController: ContactsManager,
    private val fragmentActivity: FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One listener instance serves every action button and tells rows apart only by the tags set
     * in bindContact.
     */
    private val clickListener = ContactActionListener()
    private val contactsStore = Placeholder()
    private var firstShoutout: Boolean = false

    init {
        firstShoutout = true
    }

    /**
     * Picks the row layout by view type. TYPE_CATEGORY gets the category label layout;
     * TYPE_CONTACT and every other type, including TYPE_INVITE, get the contact row layout, so
     * contact and invite rows share ContactViewHolder. Every branch assigns vh, so the non-null
     * assertion at the return does not throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var vh: RecyclerView.ViewHolder? = null

        if (viewType == TYPE_CATEGORY) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.contacts_category_label_row, parent, false)

            vh = CategoryViewHolder(v)

        } else if (viewType == TYPE_CONTACT) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_contacts, parent, false)

            vh = ContactViewHolder(v)

        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_contacts, parent, false)

            vh = ContactViewHolder(v)
        }


        return vh!!
    }

    /**
     * Maps the adapter position back to a list index using the same layout as getItemViewType. For
     * example, with 3 contacts and 2 shoutouts, position 2 is contacts[1], position 4 is the
     * second label, and position 6 is shoutouts[6 - 3 - 2] = shoutouts[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder

        val viewType = holder.itemViewType

        if (viewType == TYPE_CATEGORY) {

            holder = holder as CategoryViewHolder

            // Only the first label sits at position 0; any other category position is the label
            // before the phone contacts, at contacts.size + 1.
            if (position == 0) {

                holder.titleView.setText(holder.itemView.context.getString(R.string.app_brand) + " " + holder.itemView.context.getString(R.string.contacts))

                // The empty message under each label shows when that label's own section has no
                // rows. The label row itself is shown even for an empty list.
                if (mController.filteredContacts.contacts.isEmpty()) {
                    holder.emptyView.setVisibility(View.VISIBLE)
                } else {
                    holder.emptyView.setVisibility(View.GONE)
                }

            } else {

                holder.titleView.setText(R.string.phone_contacts)

                if (mController.filteredContacts.shoutouts.isEmpty()) {
                    holder.emptyView.setVisibility(View.VISIBLE)
                } else {
                    holder.emptyView.setVisibility(View.GONE)
                }

            }

        } else if (viewType == TYPE_CONTACT) {

            // Contact rows start after the first label, hence the offset of one.
            val contact = mController.filteredContacts.contacts[position - 1]

            bindContact(holder as ContactViewHolder, contact, TYPE_CONTACT)

        } else if (viewType == TYPE_INVITE) {

            // Skips the first label, all contact rows and the second label, which is two slots
            // beyond the contact count.
            val contact = mController.filteredContacts.shoutouts[position - mController.filteredContacts.contacts.size - 2]

            bindContact(holder as ContactViewHolder, contact, TYPE_INVITE)
        }
    }

    /**
     * Fills a row that may be recycled, so the status branches set the button and friend icon
     * visibility themselves. The number and status tags written here are what
     * ContactActionListener reads on click. When contact is null, the text and tag values passed
     * are null.
     */
    private fun bindContact(holder: ContactViewHolder, contact: Contact?, type: Int) {

        holder.nameView.setText(contact?.name)
        holder.numberView.setText(contact?.displayedNumber)

        holder.actionButton.setOnClickListener(clickListener)
        holder.actionButton.setTag(R.id.tag_contacts_number, contact?.number)
        holder.actionButton.setTag(R.id.tag_contacts_status, contact?.status)

        // Contact rows load a profile picture and style the button by status. c2 shows the
        // shoutout label on blue, c4 shows Accept on green, c5 shows Cancel in the badge colour,
        // and c3 hides the button and shows the friend icon instead.
        if (type == TYPE_CONTACT) {

            mController.loadContactImage(contact?.profilePicPath, holder.avatarView)

            if ("c2" == contact?.status) {
                holder.actionButton.setText(holder.actionButton.context.getString(R.string.shoutout))
                holder.actionButton.visibility = View.VISIBLE
                holder.friendIcon.visibility = View.GONE
                holder.actionButton.setBackgroundColor(holder.actionButton.resources.getColor(R.color.theme_blue))

                if (firstShoutout) {
                    firstShoutout = false
                }
            } else if ("c4" == contact?.status) {
                holder.actionButton.setText("Accept")
                holder.actionButton.visibility = View.VISIBLE
                holder.friendIcon.visibility = View.GONE
                holder.actionButton.setBackgroundColor(holder.actionButton.resources.getColor(R.color.theme_green))

            } else if ("c3" == contact?.status) {
                holder.actionButton.visibility = View.GONE
                holder.friendIcon.visibility = View.VISIBLE
            } else if ("c5" == contact?.status) {
                holder.actionButton.setText("Cancel")
                holder.actionButton.visibility = View.VISIBLE
                holder.friendIcon.visibility = View.GONE
                holder.actionButton.setBackgroundColor(holder.actionButton.resources.getColor(R.color.chat_badge))
            }

        } else if (type == TYPE_INVITE) {

            // Invite rows use a white button with a dark border and text. The avatar is cleared
            // first, so a recycled row does not keep an earlier image; the letter avatar below
            // replaces it only when the name is non-empty.
            holder.actionButton.setTextColor(holder.actionButton.resources.getColor(R.color.black_overlay))
            holder.actionButton.setText(holder.actionButton.context.getString(R.string.invite))
            holder.actionButton.visibility = View.VISIBLE
            holder.friendIcon.visibility = View.GONE
            holder.actionButton.setBorderColor(holder.actionButton.resources.getColor(R.color.black_overlay))
            holder.actionButton.setBackgroundColor(holder.actionButton.resources.getColor(R.color.white))
            holder.avatarView.setImageDrawable(null)
            if (contact?.name != null) {

                // substring(0, 1) would throw on an empty name, so the length is checked first.
                if (contact.name!!.length > 0) {
                    // Letter avatar built from the first character of the name
                    val builder = com.amulyakhare.textdrawable.TextDrawable.builder()
                    val drawable = builder.buildRound(contact.name!!.substring(0, 1), -0x555556)
                    holder.avatarView.setImageDrawable(drawable)
                }
            }


        }

    }

    /**
     * Adds two rows for the category labels, which appear even when both lists are empty. With 0
     * contacts and 0 shoutouts the count is 2.
     */
    override fun getItemCount(): Int {
        return mController.filteredContacts.contacts.size + mController.filteredContacts.shoutouts.size + 2
    }

    // Layout: label, app contacts, label, phone contacts
    override fun getItemViewType(position: Int): Int {
        // With 3 contacts the labels sit at positions 0 and 4. Positions 1 to 3 are contacts and
        // positions 5 onwards are invites.
        if (position == 0 || position == mController.filteredContacts.contacts.size + 1) return TYPE_CATEGORY
        return if (position <= mController.filteredContacts.contacts.size) {
            TYPE_CONTACT
        } else TYPE_INVITE

    }


    /**
     * Looks up the row's child views once at creation so that every bind reuses them. The ids must
     * exist in list_row_contacts, or the casts fail.
     */
    private inner class ContactViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var nameView: TextView
        internal var numberView: TextView
        internal var avatarView: ImageView
        internal var actionButton: FancyButton
        internal var friendIcon: ImageView

        init {
            nameView = itemView.findViewById(R.id.tv_contact_name) as TextView
            numberView = itemView.findViewById(R.id.tv_contact_number) as TextView
            actionButton = itemView.findViewById(R.id.button_contact_action) as FancyButton
            avatarView = itemView.findViewById(R.id.iv_contact_image) as ImageView
            friendIcon = itemView.findViewById(R.id.iv_contact_friend) as ImageView
        }
    }

    /**
     * Holds the section title and the empty-section message from contacts_category_label_row.
     */
    private inner class CategoryViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var titleView: TextView
        internal var emptyView: TextView

        init {
            titleView = itemView.findViewById(R.id.tv_contact_category_label) as TextView
            emptyView = itemView.findViewById(R.id.tv_contact_row_empty) as TextView
        }
    }

    /**
     * Acts on the status tag of the clicked button. c1 sends an SMS invite straight away, while
     * c2, c4 and c5 first show a Yes/No dialog; other statuses do nothing.
     */
    private inner class ContactActionListener : View.OnClickListener {
        override fun onClick(v: View) {

            // Both tags are cast to non-null String, so this relies on bindContact having stored a
            // status and a number for the row.
            val status = v.getTag(R.id.tag_contacts_status) as String

            val number: String = v.getTag(R.id.tag_contacts_number) as String

            if ("c1" == status) {
                mController.inviteBySms(number)
            } else if ("c2" == status) {

                AlertDialog.Builder(v.context)
                    .setTitle("Do you want to send Friend Request to this user?")
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                        val progressDialog = ProgressDialog(v.context)
                        progressDialog.setMessage("Sending Friend Request..")
                        progressDialog.setCancelable(false)
                        // The user cannot dismiss the progress dialog; only the callback passed to
                        // the controller closes it, on success or on error.
                        progressDialog.show()

                        // Both outcomes only close the progress dialog; the returned number and
                        // the error message are not read here.
                        mController.sendShoutout(number, object : SendRequestListener {
                            override fun onSuccess(number: String) {
                                progressDialog.dismiss()
                            }

                            override fun onError(message: String) {
                                progressDialog.dismiss()
                            }
                        })
                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                    .create().show()

            } else if ("c4" == status) {

                AlertDialog.Builder(v.context)
                    .setTitle("Do you want to accept Friend Request from this user?")
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                        val progressDialog = ProgressDialog(v.context)
                        progressDialog.setMessage("Accepting Friend Request..")
                        progressDialog.setCancelable(false)
                        progressDialog.show()

                        // Same flow as sending: the progress dialog stays up until acceptShoutout
                        // reports back through either callback.
                        mController.acceptShoutout(number, object : AcceptRequestListener {
                            override fun onSuccess(number: String) {
                                progressDialog.dismiss()
                            }

                            override fun onError(message: String) {
                                progressDialog.dismiss()
                            }
                        })
                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                    .create().show()

            } else if ("c5" == status) {

                AlertDialog.Builder(v.context)
                    .setTitle("Do you want to cancel Friend Request to this user?")
                    .setPositiveButton("Yes", DialogInterface.OnClickListener { dialog, which ->
                        val progressDialog = ProgressDialog(v.context)
                        progressDialog.setMessage("Canceling Friend Request..")
                        progressDialog.setCancelable(false)
                        progressDialog.show()

                        // The cancel callbacks carry no number or message, matching
                        // CancelRequestListener.
                        mController.cancelShoutout(number, object : CancelRequestListener {
                            override fun onSuccess() {
                                progressDialog.dismiss()
                            }

                            override fun onError() {
                                progressDialog.dismiss()
                            }
                        })
                    })
                    .setNegativeButton("No", DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
                    .create().show()

            }

        }
    }

    /**
     * Callback for mController.sendShoutout: onSuccess receives a number and onError a message.
     */
    interface SendRequestListener {
        fun onSuccess(number: String)

        fun onError(message: String)
    }

    /**
     * Callback for mController.acceptShoutout, with the same shape as SendRequestListener.
     */
    interface AcceptRequestListener {
        fun onSuccess(number: String)

        fun onError(message: String)
    }

    /**
     * Callback for mController.cancelShoutout; unlike the other two, neither method receives any
     * value.
     */
    interface CancelRequestListener {
        fun onSuccess()

        fun onError()
    }

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from each other.
     */
    companion object {

        private val TYPE_CONTACT = 1
        private val TYPE_INVITE = 2
        private val TYPE_CATEGORY = 3
        private val TYPE_EMPTY = 4
    }

}

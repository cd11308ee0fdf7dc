/*
 * Request body for a contact sync: the array of contact strings built by RequestBodyFactory, sent
 * with the common BaseBody fields, which toString appends.
 */
package com.elvoria.messenger.network;

import java.util.Arrays;

public class ContactSyncBody extends BaseBody {

    private String[] contactList;

    public String[] getContactList() {
        return contactList;
    }

    public void setContactList(String[] contactList) {
        this.contactList = contactList;
    }

    @Override
    public String toString() {
        return "ContactSyncBody{" +
                "contactList=" + Arrays.toString(contactList) +
                "} " + super.toString();
    }
}

/*
 * Has the same shape as ContactsBatch: a settable total plus a settable list of contact detail
 * entities, with nothing tying total to the list's size.
 */
package com.melveto.forum.d.contact;

import com.melveto.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

public class ContactsPage {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ContactsDetailEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsDetailEntity> contacts) {
        this.contacts = contacts;
    }

    /**
     * Null until setContacts is called; getContacts returns the same list reference.
     */
    private List<ContactsDetailEntity> contacts;
}

/*
 * Mutable bean pairing a total count with a list of contact detail entities, each set and read
 * through plain accessors. total is never derived from the list's size, so the two can disagree.
 */
package com.melveto.forum.d.contact;

import com.melveto.forum.entity.chat.ContactsDetailEntity;

import java.util.List;

/**
 * 分批联系人
 */

public class ContactsBatch {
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
     * Held by the reference passed to setContacts; null until that is first called.
     */
    private List<ContactsDetailEntity> contacts;
}

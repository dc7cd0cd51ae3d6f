package com.melveto.forum.event.list;

import com.melveto.forum.entity.chat.ContactsDetailEntity;

/**
 * A contact picked for an @ mention: the picking screen's class name, the text position and the
 * contact.
 */
public class ContactEntry {

    /**
     * Holds the text position of the mention, not a count.
     */
    private int count;
    private String name;
    private ContactsDetailEntity detail;

    public ContactEntry(int count, String name, ContactsDetailEntity detail) {
        this.count = count;
        this.name = name;
        this.detail = detail;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName: the picking screen's class name.
     */
    public String getTag() {
        return name;
    }

    public ContactsDetailEntity getDetail() {
        return detail;
    }

    /**
     * Same object as getDetail.
     */
    public ContactsDetailEntity getContact() {
        return detail;
    }
}

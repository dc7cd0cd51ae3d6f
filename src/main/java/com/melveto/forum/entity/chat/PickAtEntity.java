/*
 * Pairs one index letter with one ContactsDetailEntity. This is a flat per-contact form of the
 * letter groups that other classes hold as a letter plus a list. Both fields are null until set.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class PickAtEntity implements Serializable {
    private String letter;
    private ContactsDetailEntity contactsDetailEntity;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public ContactsDetailEntity getContactsDetailEntity() {
        return contactsDetailEntity;
    }

    public void setContactsDetailEntity(ContactsDetailEntity contactsDetailEntity) {
        this.contactsDetailEntity = contactsDetailEntity;
    }
}

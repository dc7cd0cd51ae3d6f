/*
 * Pairs a boolean and a letter string with a ContactsDetailEntity reference, each set on its own;
 * nothing ties the boolean to which of the other two is filled, and unset fields read false or
 * null.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class AllContactsEntity implements Serializable {
    private boolean isLetter;
    private String letter;
    private ContactsDetailEntity contactsDetailEntity;

    public boolean isLetter() {
        return isLetter;
    }

    public void setIsLetter(boolean isLetter) {
        this.isLetter = isLetter;
    }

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

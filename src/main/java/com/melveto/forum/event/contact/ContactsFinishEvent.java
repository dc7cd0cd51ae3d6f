package com.melveto.forum.event.contact;

/**
 * Posted to close the contact picker.
 */
public class ContactsFinishEvent {
}

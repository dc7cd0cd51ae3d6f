/*
 * Stateless type with no fields and only a no-argument constructor.
 */
package com.melveto.forum.d.contact;

/**
 * 联系人页脚
 */

public class ContactsFooter {

    public ContactsFooter() {
    }

}

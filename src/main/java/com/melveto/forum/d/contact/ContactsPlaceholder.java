package com.melveto.forum.d.contact;

/**
 * 占位符
 */

public class ContactsPlaceholder {
}

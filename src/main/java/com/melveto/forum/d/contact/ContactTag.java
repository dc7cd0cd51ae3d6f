/*
 * Pairs a row number, kept as tagId, with a tag name; only the name has a getter.
 */
package com.melveto.forum.d.contact;

public class ContactTag {
    public String getTagName() {
        return tagName;
    }

    private String tagName;

    public ContactTag(int row, String value) {
        this.tagName = value;
        this.tagId = row;
    }

    private int tagId;
}

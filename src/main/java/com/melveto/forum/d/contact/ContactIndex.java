/*
 * Wraps a single int index, set by the constructor and read back through getIndex.
 */
package com.melveto.forum.d.contact;

public class ContactIndex {
    public int getIndex() {
        return index;
    }

    int index;

    public ContactIndex(int index) {
        this.index = index;
    }
}

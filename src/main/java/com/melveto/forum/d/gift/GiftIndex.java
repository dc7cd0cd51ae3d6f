/*
 * Wraps an int index, passed to the constructor as id and read through getIndex.
 */
package com.melveto.forum.d.gift;

public class GiftIndex {
    public int getIndex() {
        return index;
    }

    private int index;

    public GiftIndex(int id) {
        this.index = id;
    }
}

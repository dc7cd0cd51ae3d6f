/*
 * Mutable selected position that starts at -1 rather than zero; setPosition stores any int it is
 * given.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛选择
 */

public class ForumSelection {
    private int position = -1;

    public ForumSelection() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

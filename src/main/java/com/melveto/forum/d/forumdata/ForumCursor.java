/*
 * Holds a single mutable int cursor, which stays zero until setCursor changes it.
 */
package com.melveto.forum.d.forumdata;

public class ForumCursor {
    private int cursor;

    public ForumCursor() {
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }
}

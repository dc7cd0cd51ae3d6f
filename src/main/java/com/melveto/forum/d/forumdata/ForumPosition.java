/*
 * Holds an int position fixed at construction, with a getter and no setter.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛位置
 */

public class ForumPosition {
    private int position;

    public ForumPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Wraps one mutable int count that starts at zero and has a getter and a setter.
 */
package com.melveto.forum.d.forumdata;

/**
 * 论坛计数器
 */

public class ForumCounter {
    private int count;

    public ForumCounter() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

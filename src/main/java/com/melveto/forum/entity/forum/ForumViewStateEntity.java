/*
 * ActiveAndroid table ForumViewState, where each row stores an int tid and an int scrollY; the
 * Model base class supplies the row id and persistence.
 */
package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ForumViewState")
public class ForumViewStateEntity extends Model {
    /**
     * No unique constraint is declared, so several rows may hold the same tid.
     */
    @Column(name = "tid")
    private int tid;
    @Column(name = "scrollY")
    private int scrollY;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}

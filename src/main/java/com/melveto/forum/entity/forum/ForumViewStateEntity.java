package com.melveto.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(a = "ForumViewState")
public class ForumViewStateEntity extends Model {
    @Column(a = "tid")
    private int tid;
    @Column(a = "scrollY")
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

/*
 * Carries an int status code, a message text and a list of thread entries as a bean with paired
 * accessors and no logic.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of my threads / the threads I replied to.
 */
public class ResultMyForumEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<MyForumEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<MyForumEntity> getData() {
        return data;
    }

    public void setData(List<MyForumEntity> data) {
        this.data = data;
    }

}

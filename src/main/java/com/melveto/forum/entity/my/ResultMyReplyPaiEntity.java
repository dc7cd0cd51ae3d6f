/*
 * Holds an int status code, a message text and a list of side reply entries, with plain getters
 * and setters.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/my-side-replies.
 */
public class ResultMyReplyPaiEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * Null until set; getData returns this same list rather than a copy.
     */
    private List<MyReplyPaiEntity> data;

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

    public List<MyReplyPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyReplyPaiEntity> data) {
        this.data = data;
    }

}

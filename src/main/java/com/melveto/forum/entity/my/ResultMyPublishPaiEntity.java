/*
 * Holds an int status code, a message text and a list of posted side entries, with plain getters
 * and setters.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/my-sides.
 */
public class ResultMyPublishPaiEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * Null until set; getData returns this same list, so changes made through it show in the bean.
     */
    private List<MyPublishPaiEntity> data;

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

    public List<MyPublishPaiEntity> getData() {
        return data;
    }

    public void setData(List<MyPublishPaiEntity> data) {
        this.data = data;
    }

}

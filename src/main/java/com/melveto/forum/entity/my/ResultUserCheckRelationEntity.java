/*
 * Holds only a status code and a message text, with no data field, so the result of the check is
 * read from ret and text alone.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * Reply of message/check-relation.
 */
public class ResultUserCheckRelationEntity implements Serializable {

    private int ret;
    private String text;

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

}

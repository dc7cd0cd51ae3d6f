package com.melveto.forum.entity;

/**
 * Server reply that carries only the result code and message.
 */
public class SimpleReplyEntity {

    /**
     * ret reads 0 when the reply omits it, since an int field cannot be null.
     */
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

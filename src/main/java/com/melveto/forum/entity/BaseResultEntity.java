package com.melveto.forum.entity;

/**
 * Plain server reply: ret is the result code (0 = success), text the message.
 */
public class BaseResultEntity {

    /**
     * An int, so a reply without ret reads 0, which counts as success.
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

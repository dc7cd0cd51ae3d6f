/*
 * Holds a reply's int result code, its message and one string payload, each passed through
 * unchanged by a getter and setter.
 */
package com.melveto.forum.entity;

/**
 * Server reply whose data is a single string.
 */
public class BaseStringEntity {

    private int ret;
    private String text;
    /**
     * Stays null when never set.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

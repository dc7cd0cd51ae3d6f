/*
 * Carries only an int ret and a text, with no data part; both are stored and returned unchanged,
 * reading 0 and null until set.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class Chat_BadManEntity implements Serializable {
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

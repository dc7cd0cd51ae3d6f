/*
 * Holds a hide flag fixed by the constructor and a page tag set later through setTag. getHide and
 * getHideFlag return the same flag, and the three tag getters return the same tag, which is null
 * until setTag runs.
 */
package com.melveto.forum.event.webevent;

/**
 * A web page asks to hide (1) or show its open-in-browser button.
 */
public class OutOpenEvent {

    private int hide;
    private String tag;

    public OutOpenEvent(int hide) {
        this.hide = hide;
    }

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public int getHide() {
        return hide;
    }

    public int getHideFlag() {
        return hide;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

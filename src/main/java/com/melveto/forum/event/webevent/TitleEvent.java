/*
 * Holds a title fixed by the constructor and a page tag that stays null until setTag is called.
 * The three tag getters all return that one tag.
 */
package com.melveto.forum.event.webevent;

/**
 * A web page (tag) sets its title.
 */
public class TitleEvent {

    private String title;
    private String tag;

    public TitleEvent(String title) {
        this.title = title;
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

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

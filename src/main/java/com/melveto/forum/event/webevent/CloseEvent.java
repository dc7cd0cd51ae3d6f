package com.melveto.forum.event.webevent;

/**
 * A web page (tag) asks to be closed.
 */
public class CloseEvent {

    private String tag;

    /**
     * Fixed at construction; it names the page to close.
     */
    public CloseEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

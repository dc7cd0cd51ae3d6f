package com.melveto.forum.event.forum;

/**
 * The reply page a thread page has moved to.
 */
public class PageChangeEvent {

    private String tag;
    private int page;

    public String getTag() {
        return tag;
    }

    /**
     * Same value as getTag.
     */
    public String getRequestTag() {
        return tag;
    }

    public int getPage() {
        return page;
    }
}

package com.melveto.forum.event;

/**
 * A web page's choice of reply order and filter for a thread.
 */
public class ForumSortEvent {

    /**
     * Only read here. Nothing in this class sets these, so a new instance reports null and zeros.
     */
    private String tag;
    private int sortMode;
    private int sortType;
    private int filterType;

    public String getTag() {
        return tag;
    }

    public int getSortMode() {
        return sortMode;
    }

    public int getSortType() {
        return sortType;
    }

    public int getFilterType() {
        return filterType;
    }
}

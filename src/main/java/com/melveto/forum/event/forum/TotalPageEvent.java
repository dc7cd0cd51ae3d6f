package com.melveto.forum.event.forum;

/**
 * The page count and like count a thread page reports.
 */
public class TotalPageEvent {

    private String tag;
    private int totalPages;
    private int likeCount;

    /**
     * The only reader of tag in this class; there is no getTag.
     */
    public String getRequestTag() {
        return tag;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getLikeCount() {
        return likeCount;
    }
}

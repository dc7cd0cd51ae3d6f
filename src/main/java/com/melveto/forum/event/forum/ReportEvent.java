package com.melveto.forum.event.forum;

/**
 * A thread page asks to report a user (userId) or a reply (extendId).
 */
public class ReportEvent {

    private String tag;
    private String userId;
    /**
     * Nothing here requires userId or extendId to be set; either may be null.
     */
    private String extendId;

    public String getTag() {
        return tag;
    }

    /**
     * Same value as getTag.
     */
    public String getRequestTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtendId() {
        return extendId;
    }
}

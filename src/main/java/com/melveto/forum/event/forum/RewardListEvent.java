package com.melveto.forum.event.forum;

/**
 * A thread page asks to show the reward ranking.
 */
public class RewardListEvent {

    private String tag;
    private String userId;
    private String userName;
    /**
     * All four values are strings, null on a new instance and never checked here.
     */
    private String typeHeader;

    public String getTag() {
        return tag;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTypeHeader() {
        return typeHeader;
    }
}

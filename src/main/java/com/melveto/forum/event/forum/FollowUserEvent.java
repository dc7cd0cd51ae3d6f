package com.melveto.forum.event.forum;

/**
 * A thread page asks to follow or unfollow its author.
 */
public class FollowUserEvent {

    /**
     * No setter or constructor here. A new instance reports a null tag, a null callback and state
     * 0.
     */
    private String tag;
    private int followState;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public int getFollowState() {
        return followState;
    }

    public String getCallbackName() {
        return functionName;
    }
}

package com.melveto.forum.redpacket;

/**
 * Bus event: the topic at a position of the newest topics list got a new follow state.
 */
public class RefreshEvent {

    /**
     * An index into the newest topics list; it points at the right topic only while that list
     * keeps its order.
     */
    private int position;

    private int followState;

    public RefreshEvent(int position, int followState) {
        this.position = position;
        this.followState = followState;
    }

    public int getPosition() {
        return position;
    }

    public int getFollowState() {
        return followState;
    }
}

package com.melveto.forum.event;

/**
 * Posted after a login succeeds: scrollOffset carries the user id, position the user's
 * has_received value.
 */
public class ScrollState {

    /**
     * Both default to 0 until set, so an unset user id reads as 0.
     */
    private int scrollOffset;
    private int position;

    public int getScrollOffset() {
        return scrollOffset;
    }

    public int getPosition() {
        return position;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

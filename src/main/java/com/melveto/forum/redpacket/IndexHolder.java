package com.melveto.forum.redpacket;

/**
 * Bus event carrying a list position: the topic at that position was unfollowed.
 */
public class IndexHolder {

    /**
     * The position as the list stood when the topic was unfollowed.
     */
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

package com.melveto.forum.event;

/**
 * Posted when a pai is liked or unliked on its detail page: position (width) is the pai's place in
 * the list it was opened from, the like state (height, size) 1 liked / 0 not, expanded whether it
 * was opened from the hot list.
 */
public class SizeState {

    private int position;
    private int state;
    private boolean expanded;

    /**
     * expanded is not set here and stays false unless setExpanded is called.
     */
    public SizeState(int position, int state) {
        this.position = position;
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Alias of getPosition. getSize and getHeight both return the like state.
     */
    public int getWidth() {
        return position;
    }

    public int getSize() {
        return state;
    }

    public int getHeight() {
        return state;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

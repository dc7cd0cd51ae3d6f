package com.melveto.forum.event;

/**
 * Posted when a pai is liked or unliked: position is the pai id, expanded whether it is liked.
 */
public class SizeState {

    private int position;
    private boolean expanded;

    public SizeState(int position, boolean expanded) {
        this.position = position;
        this.expanded = expanded;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return position;
    }

    public int getSize() {
        return position;
    }

    public boolean getHeight() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}

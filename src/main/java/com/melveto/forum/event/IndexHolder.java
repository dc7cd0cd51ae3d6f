package com.melveto.forum.event;

/**
 * Posted with the user's own review status after the profile data loads.
 */
public class IndexHolder {

    private int index;

    /**
     * The status is fixed here; the class offers no way to change it.
     */
    public IndexHolder(int index) {
        this.index = index;
    }
}

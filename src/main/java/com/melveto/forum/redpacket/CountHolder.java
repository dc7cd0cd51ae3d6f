package com.melveto.forum.redpacket;

/**
 * Bus event carrying a count; the friend screen switches to that tab.
 */
public class CountHolder {

    /**
     * Taken by the friend screen as the index of the tab to show.
     */
    private int count;

    public int getCount() {
        return count;
    }
}

package com.melveto.forum.event.webevent;

/**
 * A thread page asks to show its share menu.
 */
public class ShowShareMenuEvent {

    /**
     * No constructor or setter, so tag stays null unless filled from outside this class.
     */
    private String tag;

    public String getTag() {
        return tag;
    }
}

package com.melveto.forum.event.webevent;

/**
 * A thread page asks to hide (1) or show its share button.
 */
public class HideShareEvent {

    private String tag;
    private int type;
    /**
     * No constructor or setters. hide defaults to 0, which reads as show.
     */
    private int hide;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getHide() {
        return hide;
    }
}

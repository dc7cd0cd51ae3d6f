package com.melveto.forum.event.forum;

/**
 * A thread page asks to close; jumpMain 1 also goes to the main tabs.
 */
public class JsCloseEvent {

    private String tag;
    /**
     * Stays 0 when nothing sets it.
     */
    private int jumpMain;

    public String getTag() {
        return tag;
    }

    public int getJumpMain() {
        return jumpMain;
    }
}

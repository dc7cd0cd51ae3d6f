package com.melveto.forum.event.forum;

/**
 * A thread page asks to pin the thread.
 */
public class PingThreadEvent {

    /**
     * Nothing here writes these, so both read null on a new instance.
     */
    private String tag;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return functionName;
    }
}

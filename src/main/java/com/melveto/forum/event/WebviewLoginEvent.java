package com.melveto.forum.event;

/**
 * Result of a login a thread page asked for.
 */
public class WebviewLoginEvent {

    /**
     * Nothing here writes these fields, so both getters return null on a new instance.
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

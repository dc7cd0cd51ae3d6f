package com.melveto.forum.event.webevent;

/**
 * Posted when publishing a post a web page asked for was cancelled.
 */
public class CancelPostEvent {

    private String tag;
    private String functionName;

    /**
     * Both values are fixed at construction: tag names the page, functionName its JS callback.
     */
    public CancelPostEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }
}

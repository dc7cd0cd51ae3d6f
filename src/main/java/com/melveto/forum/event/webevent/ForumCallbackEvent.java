package com.melveto.forum.event.webevent;

/**
 * A web page (tag) gives the JS callback to call when a forum post is published.
 */
public class ForumCallbackEvent {

    private String functionName;
    private String tag;

    /**
     * The callback comes first, then the tag. Both are strings, so swapped arguments still
     * compile.
     */
    public ForumCallbackEvent(String functionName, String tag) {
        this.functionName = functionName;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    /**
     * getWebviewTag and getRequestTag are aliases of getTag.
     */
    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getCallbackId() {
        return functionName;
    }
}

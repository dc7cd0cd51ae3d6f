package com.melveto.forum.event.webevent.location;

/**
 * A web page (tag) asks for the location; functionName is its JS callback.
 */
public class LocationEvent {

    private String tag;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Alias of getFunctionName. With no setters, both fields are null unless filled from outside.
     */
    public String getCallbackId() {
        return functionName;
    }
}

package com.melveto.forum.event.webevent;

/**
 * Posted when a web page has closed, with the JS callback to call on the page below.
 */
public class CloseEvent2 {

    private String functionName;

    public CloseEvent2(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * Alias of getFunctionName, the callback to run on the page below.
     */
    public String getCallbackName() {
        return functionName;
    }
}

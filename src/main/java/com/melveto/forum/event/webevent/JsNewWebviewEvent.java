package com.melveto.forum.event.webevent;

/**
 * A thread page asks to open a new web page.
 */
public class JsNewWebviewEvent {

    private String functionName;

    /**
     * Returns functionName, which this class never sets.
     */
    public String getCallbackName() {
        return functionName;
    }
}

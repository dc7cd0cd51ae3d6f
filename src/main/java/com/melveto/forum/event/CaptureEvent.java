package com.melveto.forum.event;

/**
 * Result of a QR scan started by a web page: tag names the page, functionName its JS callback.
 */
public class CaptureEvent {

    /**
     * Nothing in this class writes these fields, so a new instance returns null for all three.
     */
    private String tag;
    private String functionName;
    private String result;

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getResult() {
        return result;
    }
}

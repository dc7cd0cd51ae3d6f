/*
 * Reports a phone binding result to the web page that asked: the tag is fixed at construction,
 * while success and the callback name are set afterwards.
 */
package com.melveto.forum.event.webevent;

/**
 * Result of a phone binding a web page asked for; tag names the page.
 */
public class BindMobileEvent {

    private String tag;
    /**
     * False until setSuccess(true) is called, so an event posted without it reads as failed.
     */
    private boolean success;
    /**
     * getFunctionName, getCallbackName and getCallbackId all return this.
     */
    private String functionName;

    public BindMobileEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public boolean isSuccess() {
        return success;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}

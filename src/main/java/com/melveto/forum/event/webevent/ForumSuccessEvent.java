package com.melveto.forum.event.webevent;

/**
 * Result a page gets back (tag names it, functionName its JS callback) with the id of what
 * was made, e.g. a shipping address.
 */
public class ForumSuccessEvent {

    private String tag;
    private String functionName;
    private int id;

    /**
     * The tag and callback are fixed here. The id follows through setAid.
     */
    public ForumSuccessEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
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

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getCallbackId() {
        return functionName;
    }

    public int getId() {
        return id;
    }

    /**
     * setAid is the only setter of id, which getId returns. id is 0 until it is called.
     */
    public void setAid(int id) {
        this.id = id;
    }
}

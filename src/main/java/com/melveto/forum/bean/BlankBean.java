package com.melveto.forum.bean;

/**
 * A thread page (requestTag) asks to reply to the thread.
 */
public class BlankBean {

    /**
     * No constructor or setter sets this field; it stays null unless filled from outside.
     */
    private String requestTag;

    public String getRequestTag() {
        return requestTag;
    }
}

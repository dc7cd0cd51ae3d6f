package com.melveto.forum.bean;

/**
 * A thread page asks to like the thread.
 */
public class MessageBean {

    private String requestTag;
    /**
     * The message comes with the like request and stays null if it was not given.
     */
    private String message;

    public String getRequestTag() {
        return requestTag;
    }

    public String getMessage() {
        return message;
    }
}

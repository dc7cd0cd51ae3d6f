package com.melveto.forum.bean;

/**
 * A thread page asks to follow or unfollow the author: code the current state, label the JS to
 * call with the result.
 */
public class CodeLabel {

    private String requestTag;
    /**
     * code holds the follow state, not an error code; label names the JS to call.
     */
    private int code;
    private String label;

    public String getRequestTag() {
        return requestTag;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}

package com.melveto.forum.event.list;

/**
 * Result of a meet request: code says what changed.
 */
public class ResultCode {

    private int code;

    /**
     * Fixed here; this class offers no setter.
     */
    public ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the checked exception its calls throw.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private int errorCode = -1;

    public HyphenateException(String desc) {
        super(desc);
    }

    public HyphenateException(int errorCode, String desc) {
        super(desc);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

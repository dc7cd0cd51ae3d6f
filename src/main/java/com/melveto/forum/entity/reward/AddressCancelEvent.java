package com.melveto.forum.entity.reward;

/**
 * Posted when the user leaves the shipping address pick without choosing: the web view with the
 * tag answers its page's function functionName as cancelled.
 */
public class AddressCancelEvent {

    private String tag;
    private String functionName;
    /**
     * noneAddress is false unless set after construction. tag and functionName are fixed by the
     * constructor.
     */
    private boolean noneAddress;

    public AddressCancelEvent(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }

    public void setNoneAddress(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }
}

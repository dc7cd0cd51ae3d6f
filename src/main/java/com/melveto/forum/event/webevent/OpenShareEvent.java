package com.melveto.forum.event.webevent;

/**
 * A web page (tag) asks to open the share dialog.
 */
public class OpenShareEvent {

    private String tag;
    /**
     * platform has no setter, so it stays 0 unless filled from outside this class.
     */
    private int platform;

    public String getTag() {
        return tag;
    }

    /**
     * getWebviewTag and getRequestTag return tag too.
     */
    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public int getPlatform() {
        return platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

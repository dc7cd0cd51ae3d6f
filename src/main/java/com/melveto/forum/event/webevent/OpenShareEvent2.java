/*
 * Holds a share request: the constructor fixes the platform, and the page tag is set later through
 * setTag. The three tag getters all return that same tag.
 */
package com.melveto.forum.event.webevent;

/**
 * A web page (tag) asks to share to a platform.
 */
public class OpenShareEvent2 {

    private int platform;
    private String tag;

    public OpenShareEvent2(int platform) {
        this.platform = platform;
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

    public int getPlatform() {
        return platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

package com.melveto.forum.event.webevent;

/**
 * A web page (tag) asks to be reloaded after its cookies changed.
 */
public class RefreshEvent {

    /**
     * Set only through setTag and read under the three getter names below.
     */
    private String tag;

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getRequestTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

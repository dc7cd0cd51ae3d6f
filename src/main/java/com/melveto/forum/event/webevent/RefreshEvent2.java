package com.melveto.forum.event.webevent;

/**
 * A web page asks to show (1) or hide its refresh.
 */
public class RefreshEvent2 {

    /**
     * Here 1 means show, the reverse of the hide flags on the menu and share events.
     */
    private int hide;
    private String tag;

    public RefreshEvent2(int hide) {
        this.hide = hide;
    }

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public int getHide() {
        return hide;
    }

    /**
     * Alias of getHide.
     */
    public int getHideFlag() {
        return hide;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

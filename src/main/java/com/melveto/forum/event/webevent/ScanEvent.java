package com.melveto.forum.event.webevent;

/**
 * A web page asks to show (1) or hide the scan button.
 */
public class ScanEvent {

    /**
     * Here 1 shows the scan button. Both values are fixed at construction.
     */
    private int hide;
    private String tag;

    public ScanEvent(int hide, String tag) {
        this.hide = hide;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getHide() {
        return hide;
    }
}

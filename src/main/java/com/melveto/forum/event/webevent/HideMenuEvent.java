package com.melveto.forum.event.webevent;

/**
 * A web page asks to hide (1) or show its menu; menuType 1 from a page on the app's host,
 * 2 from another.
 */
public class HideMenuEvent {

    private int hide;
    private int menuType;
    private String tag;

    /**
     * tag is not a constructor argument, so it stays null until setTag is called.
     */
    public HideMenuEvent(int hide, int menuType) {
        this.hide = hide;
        this.menuType = menuType;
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

    public int getHideMenu() {
        return hide;
    }

    /**
     * getHideMenu, getHideFlag and getHideValue all return hide. Only 1 means hide.
     */
    public int getHideFlag() {
        return hide;
    }

    public int getHideValue() {
        return hide;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * Alias of getMenuType.
     */
    public int getType() {
        return menuType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

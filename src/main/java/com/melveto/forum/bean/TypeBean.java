package com.melveto.forum.bean;

/**
 * A thread page asks to show (type 1) or hide its share menu.
 */
public class TypeBean {

    private String requestTag;
    /**
     * Only 1 shows the menu; any other value hides it.
     */
    private int type;

    public String getRequestTag() {
        return requestTag;
    }

    public int getType() {
        return type;
    }
}

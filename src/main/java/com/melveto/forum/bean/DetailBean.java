package com.melveto.forum.bean;

/**
 * A thread page asks to show the reward ranking.
 */
public class DetailBean {

    private String requestTag;
    /**
     * With no constructor or setter, a field that is not filled stays null, and count stays 0.
     */
    private int count;
    private String name;
    private String description;

    public String getRequestTag() {
        return requestTag;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * Holds one string, aid, through a plain getter and setter; it is null until set.
 */
package com.melveto.forum.entity.forum;

public class ForumPublishEntity {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}

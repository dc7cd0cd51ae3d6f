package com.melveto.forum.entity;

import java.io.Serializable;

/**
 * The user group badge (name and color) shown beside a user's level.
 */
public class GroupEntity implements Serializable {

    private String group_name;
    /**
     * Both fields are Strings, so default serialization covers the whole object.
     */
    private String color;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}

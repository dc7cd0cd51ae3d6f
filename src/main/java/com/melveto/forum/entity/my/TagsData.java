package com.melveto.forum.entity.my;

import java.io.Serializable;

/** A tag of a dating profile (user/tag-list, user/set-tag): its id and name, and the text color and background it is shown with. */
public class TagsData implements Serializable {

    /**
     * id is an int that reads 0 when absent.
     */
    private int id;
    private String name;
    /**
     * The colors are ints that read 0 when absent. Nothing here converts them from text, so they
     * must already be ints when set.
     */
    private int textColor;
    private int background;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}

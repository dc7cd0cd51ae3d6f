package com.melveto.forum.entity.my;

import java.io.Serializable;

/** A tag of a dating profile: its name, and the text color and background it is shown with. */
public class TagsData implements Serializable {

    private String name;
    private int textColor;
    private int background;

    public String getName() {
        return name;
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

package com.melveto.forum.event;

/**
 * How the column editor was closed ("click_item", "click_close", "click_back").
 */
public class TextHolder {

    private String text;

    /**
     * Set once here; this class has no setter.
     */
    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

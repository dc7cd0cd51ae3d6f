package com.melveto.forum.progress;

/**
 * An event carrying one text (the remark name just set for a user).
 */
public class TextPayload {

    /**
     * Set once in the constructor, so a receiver cannot change the text it got.
     */
    private final String text;

    public TextPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

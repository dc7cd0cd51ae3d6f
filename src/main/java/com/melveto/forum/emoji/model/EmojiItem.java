package com.melveto.forum.emoji.model;

/**
 * One emoji of the picker: its image resource, its type (0 an emoji, 1 the delete key) and the
 * text code it stands for in a message.
 */
public class EmojiItem {

    private int resId;
    private int type;
    private String text;

    /**
     * The text is what a message carries. The image resource is only what the picker shows.
     */
    public EmojiItem(int resId, int type, String text) {
        this.resId = resId;
        this.type = type;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }
}

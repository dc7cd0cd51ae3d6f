package com.melveto.forum.event.publish;

/**
 * Posted when uploading the avatar fails, with the message.
 */
public class TagHolder {

    /**
     * The failure message, fixed at construction and never changed.
     */
    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

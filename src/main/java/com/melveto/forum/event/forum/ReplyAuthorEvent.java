package com.melveto.forum.event.forum;

/**
 * A thread page asks to reply to the thread's author.
 */
public class ReplyAuthorEvent {

    /**
     * Nothing here writes tag, so a new instance returns null.
     */
    private String tag;

    public String getTag() {
        return tag;
    }
}

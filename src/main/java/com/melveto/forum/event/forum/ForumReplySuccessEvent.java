package com.melveto.forum.event.forum;

/**
 * Posted when a reply to a thread has been published: its content and reply type (0 to the
 * thread).
 */
public class ForumReplySuccessEvent {

    private String content;
    private int replyType;

    public String getContent() {
        return content;
    }

    public int getReplyType() {
        return replyType;
    }

    /**
     * Same value as getReplyType. 0 is also what an unset instance reports.
     */
    public int getType() {
        return replyType;
    }
}

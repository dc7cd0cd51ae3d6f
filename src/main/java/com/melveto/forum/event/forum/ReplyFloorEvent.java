package com.melveto.forum.event.forum;

/**
 * A thread page asks to reply to a reply (pid) of a user.
 */
public class ReplyFloorEvent {

    private String tag;
    /**
     * Ids are kept as strings and never parsed here. All five values are null on a new instance.
     */
    private String pid;
    private String replyUserId;
    private String replyUserName;
    private String hintName;

    public String getTag() {
        return tag;
    }

    public String getPid() {
        return pid;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getHintName() {
        return hintName;
    }
}

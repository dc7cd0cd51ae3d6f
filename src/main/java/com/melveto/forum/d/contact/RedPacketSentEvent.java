package com.melveto.forum.d.contact;

/**
 * Posted on the bus after a red packet notice was sent into a chat, so the conversation list
 * reloads.
 */
public class RedPacketSentEvent {

    private String eid;
    private boolean sent;

    /**
     * Both values are fixed at construction, and the class has no setter.
     */
    public RedPacketSentEvent(String eid, boolean sent) {
        this.eid = eid;
        this.sent = sent;
    }
}

package com.melveto.forum.event;

/**
 * Posted when a red packet's check code has been verified.
 */
public class RedPacketEvent {

    /**
     * Both values are 0 until their setters run.
     */
    private int redPacketId;
    private int type;

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

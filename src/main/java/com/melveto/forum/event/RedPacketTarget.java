package com.melveto.forum.event;

import com.melveto.forum.entity.packet.SendPacketEntity;

/**
 * Posted when a red packet has been sent to a post or pai (targetType) with the id targetId.
 */
public class RedPacketTarget {

    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    /**
     * Both values are fixed here; this class has no setters.
     */
    public RedPacketTarget(SendPacketEntity.RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    /**
     * Same value as getTargetId. It returns the post or pai id, not a count.
     */
    public int getCount() {
        return targetId;
    }
}

package com.melveto.forum.event.packet;

import com.melveto.forum.entity.packet.SendPacketEntity;

/**
 * A red packet of a post or pai (targetType) with the id targetId has changed.
 */
public class RedPacketTargetEvent {

    /**
     * No constructor or setter here, so targetType stays null and targetId 0 unless filled from
     * outside this class.
     */
    private SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getCount() {
        return targetId;
    }
}

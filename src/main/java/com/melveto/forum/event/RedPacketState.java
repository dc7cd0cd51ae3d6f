package com.melveto.forum.event;

import com.melveto.forum.entity.my.OpenRedPacketEntity;

/**
 * Posted when a red packet in a list is opened: position in the list and its new status, or the
 * opened packet's content.
 */
public class RedPacketState {

    private int position;
    private int status;
    /**
     * Fields that were not set keep their defaults: content null, position and status 0. Note that
     * position 0 is also a real first index.
     */
    private OpenRedPacketEntity.RedPacketContentEntity content;

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public OpenRedPacketEntity.RedPacketContentEntity getContent() {
        return content;
    }

    public void setContent(OpenRedPacketEntity.RedPacketContentEntity content) {
        this.content = content;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

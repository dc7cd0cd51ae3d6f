package com.melveto.forum.event;

/**
 * Posted when a red packet in a list is opened: position in the list and its new status.
 */
public class RedPacketState {

    private int position;
    private int status;

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public int getContent() {
        return status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

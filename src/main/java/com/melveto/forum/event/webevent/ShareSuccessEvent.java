package com.melveto.forum.event.webevent;

/**
 * Posted when a share succeeded, with the share type.
 */
public class ShareSuccessEvent {

    private int type;

    public ShareSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Alias of getType, the share type given at construction.
     */
    public int getShareType() {
        return type;
    }
}

package com.melveto.forum.event.webevent;

/**
 * Posted when a share failed or was cancelled, with the reason.
 */
public class ShareFailedEvent {

    private String reason;

    public ShareFailedEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Alias of getReason; the reason covers both failure and cancellation.
     */
    public String getFailedReason() {
        return reason;
    }
}

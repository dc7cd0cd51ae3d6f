package com.melveto.forum.event.pay;

import com.melveto.forum.entity.RedPacketJsEntity;
import java.util.List;

/**
 * Red packets a thread page hands to the app, with its JS callback.
 */
public class RedPacketJsEvent {

    private List<RedPacketJsEntity> redPackets;
    private String functionName;

    public List<RedPacketJsEntity> getRedPackets() {
        return redPackets;
    }

    /**
     * Returns functionName, the page's JS callback. This class never sets it, so it is null unless
     * filled from outside.
     */
    public String getCallbackName() {
        return functionName;
    }
}

/*
 * Carries a web page's red packets and its callback name to the app; both are set after
 * construction and stay null until then.
 */
package com.melveto.forum.event.list;

import com.melveto.forum.entity.RedPacketJsEntity;
import java.util.List;

/**
 * Red packets a web page hands to the app, with the page's JS callback (extra).
 */
public class RedPacketListData {

    /**
     * getRedPackets, getRedPacketList and getList all return this same list reference.
     */
    private List<RedPacketJsEntity> redPackets;
    private String extra;

    public List<RedPacketJsEntity> getRedPackets() {
        return redPackets;
    }

    public List<RedPacketJsEntity> getRedPacketList() {
        return redPackets;
    }

    public List<RedPacketJsEntity> getList() {
        return redPackets;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns extra, the page's JS callback.
     */
    public String getFunctionName() {
        return extra;
    }

    public void setRedPackets(List<RedPacketJsEntity> redPackets) {
        this.redPackets = redPackets;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

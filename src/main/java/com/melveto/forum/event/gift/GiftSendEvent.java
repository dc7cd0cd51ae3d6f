package com.melveto.forum.event.gift;

import com.melveto.forum.entity.gift.GiftDisplayEntity;

/**
 * Result of a gift a web page asked to send: status 1 sent, with the order id and the gift.
 */
public class GiftSendEvent {

    private String tag;
    private int status;
    private int orderId;
    private GiftDisplayEntity gift;
    private String functionName;

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public int getOrderId() {
        return orderId;
    }

    public GiftDisplayEntity getGift() {
        return gift;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }
}

package com.melveto.forum.event.pay;

/**
 * Result of a payment a thread page started: code 9000 paid, payId the order.
 */
public class PayCallbackEvent {

    /**
     * If code is never set it stays 0, which never equals 9000, the paid value.
     */
    private int code;
    private int payId;

    public int getCode() {
        return code;
    }

    public int getPayId() {
        return payId;
    }
}

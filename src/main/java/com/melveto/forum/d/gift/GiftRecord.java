/*
 * Record of one gift: its name, image URL, sender name, count and message, all fixed by the
 * constructor and exposed only through getters.
 */
package com.melveto.forum.d.gift;

/**
 * 礼物记录
 */

public class GiftRecord {
    /**
     * Arguments map in order to giftName, imageUrl, senderName, count and message, where the last
     * one arrives as msg. None of them is checked for null or range.
     */
    public GiftRecord(String giftName, String imageUrl, String senderName, int count, String msg) {
        this.giftName = giftName;
        this.imageUrl = imageUrl;
        this.senderName = senderName;
        this.count = count;
        this.message = msg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    private int count;
    private String giftName;
    private String imageUrl;
    private String senderName;
    private String message;
}

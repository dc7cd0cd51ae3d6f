/*
 * Holds plain values for showing a sent gift: the sender's avatar and name, the gift's name and
 * cover, and a count, with nothing derived or checked.
 */
package com.melveto.forum.entity.gift;

/**
 * What the gift display and toast show after a gift was sent.
 */
public class GiftDisplayEntity {
    private String avatar;
    private String userName;
    private String giftName;
    private String giftCover;
    /**
     * Defaults to 0, so a display built without setGiftCount shows a count of zero.
     */
    private int giftCount;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftCover() {
        return giftCover;
    }

    public void setGiftCover(String giftCover) {
        this.giftCover = giftCover;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}

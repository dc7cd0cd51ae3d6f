package com.melveto.forum.event.list;

/**
 * Result of a payment: shareUrl is the tag of the asking page, imageUrl its JS callback,
 * position the result code (9000 paid), total the order id, tag the message.
 */
public class ShareInfo {

    private String shareUrl;
    private String imageUrl;
    private int position;
    private int total;
    private String tag;

    /**
     * Only the page tag and callback are set here. Position, total and tag stay 0, 0 and null
     * until their setters run.
     */
    public ShareInfo(String shareUrl, String imageUrl) {
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Alias of getTotal. getResultCode and getCode both return position, and getErrorMessage and
     * getError both return tag.
     */
    public int getOrderId() {
        return total;
    }

    public int getResultCode() {
        return position;
    }

    public int getCode() {
        return position;
    }

    /**
     * Same value as getImageUrl: the callback.
     */
    public String getFunctionName() {
        return imageUrl;
    }

    public String getErrorMessage() {
        return tag;
    }

    public String getError() {
        return tag;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

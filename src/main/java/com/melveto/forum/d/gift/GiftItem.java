package com.melveto.forum.d.gift;

import com.melveto.forum.base.BaseModel;
import com.melveto.forum.entity.gift.GiftDisplayEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;

/**
 * 礼物项目
 */

public class GiftItem extends BaseModel {

    /**
     * giftCount and giftType default to 0; source can be set but cannot be read back from this
     * class.
     */
    private int giftCount;
    private GiftSourceEntity source;

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Write-only: this class has no getter for source.
     */
    public void setSource(GiftSourceEntity source) {
        this.source = source;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    private int giftType;

    public GiftDisplayEntity getDisplay() {
        return display;
    }

    public void setDisplay(GiftDisplayEntity display) {
        this.display = display;
    }

    private GiftDisplayEntity display;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public GiftItem() {

    }

}

/*
 * Mutable gift model extending BaseModel. It holds a count, a type, a source entity, a display
 * entity, a label and two string tags. The label can be set from a String or from an int, and an
 * int is stored as its decimal text. source has only a setter and requestTag has only a getter,
 * while the other fields have both. None of the setters check their values.
 */
package com.melveto.forum.d.gift;

import com.melveto.forum.base.BaseModel;
import com.melveto.forum.entity.gift.GiftDisplayEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;

/**
 * 礼物项目
 */

public class GiftItem extends BaseModel {

    private int giftCount;
    private GiftSourceEntity source;

    /** The tag of the web page that asked for the gift. */
    private String requestTag;

    public String getRequestTag() {
        return requestTag;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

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

    /**
     * Overload that converts the number to text first; for example, setLabel(5) stores "5" and
     * setLabel(-3) stores "-3", so getLabel yields the same text as the String overload would.
     */
    public void setLabel(int label) {
        this.label = String.valueOf(label);
    }

    private String label;

    /** Who opened the gift dialog (a web page's tag); set by GiftDialog, read by the web views. */
    private String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Leaves references null and ints zero; fields are filled afterwards through the setters.
     */
    public GiftItem() {

    }

}

/*
 * Holds everything the reward screen is opened with and is Serializable, so an instance can travel
 * as a single Intent extra. Fields are plain with accessors; no amount or type is checked, and the
 * two step arrays are stored and returned as the same references.
 */
package com.melveto.forum.entity.reward;

import java.io.Serializable;

/**
 * What the reward (打赏) screen needs: who is rewarded, for what target (type 1 thread, 2 pai,
 * 3 a web page), the gold and cash amounts offered, and whether each kind is open.
 */
public class RewardDataEntity implements Serializable {

    /**
     * Pinned so the runtime does not derive a version id from the class shape; reading back a
     * serialized instance needs the same id on both sides.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Amounts as floats; setGoldStep keeps the caller's array, not a copy, so later edits to it
     * show here.
     */
    private float[] goldStep;
    private float[] cashStep;
    private int targetTid;
    /**
     * Plain int with no range check, so a value other than those listed above is kept as is.
     */
    private int targetType;
    private int targetSource;
    /**
     * Null until set; nothing here ties it to targetType.
     */
    private String targetLink;
    private int toUid;
    private String desc;
    private String faceUrl;
    private String userName;
    private String defaultReply;
    /**
     * Booleans here, while RewardInfoEntity carries is_open as an int, so whoever fills this from
     * that reply must convert.
     */
    private boolean openGold;
    private boolean openCash;

    public float[] getGoldStep() {
        return goldStep;
    }

    public void setGoldStep(float[] goldStep) {
        this.goldStep = goldStep;
    }

    public float[] getCashStep() {
        return cashStep;
    }

    public void setCashStep(float[] cashStep) {
        this.cashStep = cashStep;
    }

    public int getTargetTid() {
        return targetTid;
    }

    public void setTargetTid(int targetTid) {
        this.targetTid = targetTid;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetSource() {
        return targetSource;
    }

    public void setTargetSource(int targetSource) {
        this.targetSource = targetSource;
    }

    public String getTargetLink() {
        return targetLink;
    }

    public void setTargetLink(String targetLink) {
        this.targetLink = targetLink;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDefaultReply() {
        return defaultReply;
    }

    public void setDefaultReply(String defaultReply) {
        this.defaultReply = defaultReply;
    }

    public boolean isOpenGold() {
        return openGold;
    }

    public void setOpenGold(boolean openGold) {
        this.openGold = openGold;
    }

    public boolean isOpenCash() {
        return openCash;
    }

    public void setOpenCash(boolean openCash) {
        this.openCash = openCash;
    }
}

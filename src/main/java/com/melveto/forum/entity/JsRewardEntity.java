/*
 * Holds the ids, reward type and two description strings of one reward request as mutable fields,
 * each passed through unchanged by a getter and setter.
 */
package com.melveto.forum.entity;

/**
 * The reward request a web page sends through the JS bridge.
 */
public class JsRewardEntity {

    /**
     * Ints, so a missing value reads as 0 rather than null.
     */
    private int uid;
    private int target_id;
    private int reward_type;
    /**
     * Two separate strings; neither falls back to the other when empty or null.
     */
    private String desc;
    private String descplaceholder;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public int getReward_type() {
        return reward_type;
    }

    public void setReward_type(int reward_type) {
        this.reward_type = reward_type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescplaceholder() {
        return descplaceholder;
    }

    public void setDescplaceholder(String descplaceholder) {
        this.descplaceholder = descplaceholder;
    }
}

/*
 * Holds one gift record with plain fields for the other user, the gift text, where it was given
 * and its cost. Nothing here checks how type and target_id fit together.
 */
package com.melveto.forum.entity.gift;

/**
 * One received or sent gift in the gift lists: the other user, what was given (gift_info is
 * HTML), where (type, target_id, type_name) and its cost.
 */
public class GiftRecordEntity {
    /**
     * An int id that reads 0 when unset.
     */
    private int user_id;
    private String user_name;
    private String avatar;
    private int is_vip;
    /**
     * Stored as raw text; turning it into formatted output is left to whatever shows it.
     */
    private String gift_info;
    /**
     * Read together with target_id and type_name; no mapping from type to type_name is kept here.
     */
    private int type;
    private int target_id;
    private String type_name;
    /**
     * A String, so it must be parsed before any sum.
     */
    private String cost;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getGift_info() {
        return gift_info;
    }

    public void setGift_info(String gift_info) {
        this.gift_info = gift_info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}

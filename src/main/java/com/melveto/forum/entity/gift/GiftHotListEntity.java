/*
 * Holds one entry of the popularity list as plain fields.
 */
package com.melveto.forum.entity.gift;

/**
 * One user of the popularity list: rank, the popularity (hot) and what the gifts cost.
 */
public class GiftHotListEntity {
    /**
     * rank, hot and both costs are Strings, so sorting them as text puts "10" before "9"; parse
     * them first for numeric order.
     */
    private String rank;
    /**
     * An int id that reads 0 when unset.
     */
    private int sender_id;
    private String sender_name;
    private String avatar;
    /**
     * An int flag rather than a boolean, defaulting to 0.
     */
    private int is_vip;
    private String hot;
    private String cash_cost;
    private String gold_cost;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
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

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getCash_cost() {
        return cash_cost;
    }

    public void setCash_cost(String cash_cost) {
        this.cash_cost = cash_cost;
    }

    public String getGold_cost() {
        return gold_cost;
    }

    public void setGold_cost(String gold_cost) {
        this.gold_cost = gold_cost;
    }
}

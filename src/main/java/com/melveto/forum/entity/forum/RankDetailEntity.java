/*
 * One entry made of a uid, a username, an avatar, an amount, a floor, a gender, a level and its
 * name, a group name and color, and vip. Each value has a plain getter and setter and is stored as
 * given.
 */
package com.melveto.forum.entity.forum;

public class RankDetailEntity {
    private int uid;
    private String username;
    private String avatar;
    /**
     * Held as a String, not a number, so sorting it as text gives "10" before "9"; numeric
     * ordering or sums need parsing by the caller.
     */
    private String amount;
    /**
     * floor is a plain int that reads 0 when never set.
     */
    private int floor;
    private int gender;
    /**
     * u_level holds the int level and level_name holds a label; the class does not keep the two in
     * step.
     */
    private int u_level;
    private String level_name;
    private String group_name;
    /**
     * Kept as a raw string; no color format is checked here.
     */
    private String group_color;
    /**
     * int, not boolean, so any value is accepted; it reads 0 when never set.
     */
    private int vip;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getU_level() {
        return u_level;
    }

    public void setU_level(int u_level) {
        this.u_level = u_level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_color() {
        return group_color;
    }

    public void setGroup_color(String group_color) {
        this.group_color = group_color;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}

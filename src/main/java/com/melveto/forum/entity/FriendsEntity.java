/*
 * Holds one listed user's ids, names, avatar, signature, level, group badge and follow and VIP
 * flags as mutable fields; each getter and setter passes its value through unchanged, with no
 * checks or conversions.
 */
package com.melveto.forum.entity;

/**
 * A user in a follow or fan list.
 */
public class FriendsEntity {

    /**
     * A String here, while other classes in this package hold uid as an int, so matching a
     * FriendsEntity against those needs a conversion.
     */
    private String uid;
    private String username;
    private String show_name;
    private String face;
    private String sign;
    /**
     * Ints that default to 0 when never set; no code here maps them to meanings.
     */
    private int gender;
    private int u_level;
    /**
     * The level's display name, kept apart from the numeric u_level; nothing here keeps the two
     * consistent.
     */
    private String u_level_name;
    private String group_name;
    /**
     * Kept as raw text; turning it into a color value is left to the caller.
     */
    private String group_color;
    /**
     * Defaults to 0 when never set, so a missing value reads the same as an explicit 0.
     */
    private int is_follow;
    /**
     * Also defaults to 0 when never set.
     */
    private int vipid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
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

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }
}

/*
 * Describes one recommended user card in the information flow. It holds the user's identity, level
 * data, name and icon, VIP and gender codes, signature, group name and colour, follow and join
 * flags, and a list of image addresses. Every accessor is a plain getter or setter with no
 * defaults or checks, so the strings and the image list stay null until set.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowFriendRecommendEntity {
    private int user_id;
    /**
     * Kept as a String and returned exactly as set, with no parsing.
     */
    private String num_str;
    /**
     * Three level fields are stored independently: lv as an int, and u_level and lv_name as
     * strings. Nothing here derives one from another, so each must be set.
     */
    private int lv;
    private String u_level;
    private String lv_name;
    private String user_name;
    private int user_vip;
    private String user_icon;
    private int user_gender;
    private String user_sign_message;
    private String group_name;
    /**
     * The colour is kept as a raw string with no format check.
     */
    private String group_color;
    private int is_join_meet;
    /**
     * The follow and join states are int flags that are 0 when never set.
     */
    private int is_followed;
    private List<String> img;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNum_str() {
        return num_str;
    }

    public void setNum_str(String num_str) {
        this.num_str = num_str;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_sign_message() {
        return user_sign_message;
    }

    public void setUser_sign_message(String user_sign_message) {
        this.user_sign_message = user_sign_message;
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

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    /**
     * Returns the stored list itself, so edits made by a caller also change this entity's images.
     */
    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}

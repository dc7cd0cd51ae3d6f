/*
 * Holds a status number, a text message and a list of user entries. Each entry combines identity
 * fields, a list of image strings, group name and colour strings, level values and a counter
 * string, all returned exactly as set, null included.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

public class PaiTotalActiveEntity {

    private int ret;
    private String text;
    /**
     * Null until setData is called; getData gives back the same list object that was set.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One user entry; ids and flags are ints that default to 0, and text fields are strings that
     * default to null.
     */
    public static class DataEntity {

        private int user_id;
        private String user_name;
        private int user_vip;
        private String user_icon;
        private int user_gender;
        private int is_followed;
        /**
         * getImg returns this same list object, so changes made to it through the getter are
         * visible in this entry.
         */
        private List<String> img;
        private String group_name;
        /**
         * Stored as a plain string; no colour format is checked here.
         */
        private String group_color;
        private int is_join_meet;
        /**
         * Level appears three times, as the int lv, the string lv_name and the separate string
         * u_level, and nothing here keeps them consistent with one another.
         */
        private int lv;
        private String lv_name;
        /**
         * Kept as text, so any number formatting comes from whoever sets it.
         */
        private String num_str;
        private String u_level;

        public String getU_level() {
            return u_level;
        }

        public void setU_level(String u_level) {
            this.u_level = u_level;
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

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public List<String> getImg() {
            return img;
        }

    }
}

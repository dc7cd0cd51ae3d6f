/*
 * Holds a ret/text/data result whose data is a list of per-user rows, each with identity, display
 * and level fields plus a list of image strings. It has no logic. Every getter returns the stored
 * value as is, so unset strings and lists come back null and unset ints come back 0. The chat and
 * friend-choose entities in this package differ: they turn null strings into empty ones.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

public class Pai24hActiveEntity {

    private int ret;
    private String text;
    /**
     * Returned by getData without copying, so callers that change the list change this entity's
     * list.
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
     * One row per user, built through the implicit no-argument constructor and filled by setters,
     * so every field starts at 0 or null.
     */
    public static class DataEntity {

        private int user_id;
        private String user_name;
        private int user_vip;
        private String user_icon;
        private int user_gender;
        private int is_followed;
        /**
         * Kept as a String, not a number, so no numeric parsing or range check happens here.
         */
        private String num_str;
        private int is_join_meet;
        private String lv_name;
        /**
         * May be null or empty; callers must check before indexing into it.
         */
        private List<String> img;
        private String group_name;
        private String group_color;
        /**
         * lv is an int while lv_name and u_level are Strings; the class does not tie them
         * together, so setting one leaves the others unchanged.
         */
        private int lv;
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

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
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

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }

        public List<String> getImg() {
            return img;
        }
    }
}

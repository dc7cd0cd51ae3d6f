/*
 * Holds ret, text and a list of user DataEntity items. Each item is a flat profile with id, name,
 * icon, vip value, level number and level name, gender, meet flag, group name and color, sign
 * message and follow flag. There is no logic, so each field is exactly what was set; int fields
 * read 0 and String fields read null until set.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of side/topic-user-list and side/like-user-list: users of a topic or likers of a post.
 */
public class PaiParticipateActivityEntity {

    private int ret;
    private String text;
    private List<DataEntity> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances can be created without a PaiParticipateActivityEntity.
     */
    public static class DataEntity {

        private int user_id;
        private String user_name;
        private String user_icon;
        /**
         * user_vip, is_join_meet and is_followed are ints rather than booleans, so they are tested
         * against numbers.
         */
        private int user_vip;
        /**
         * u_level holds the level as a number and lv_name holds its display text. They are set
         * separately, so nothing here keeps them in step.
         */
        private int u_level;
        private String lv_name;
        /**
         * An int code; this class defines no values for it.
         */
        private int user_gender;
        private int is_join_meet;
        private String group_name;
        /**
         * A String, so any color parsing happens where it is shown, not here.
         */
        private String group_color;
        private String user_sign_message;
        /**
         * Reads 0 until set. A changed follow state must be written back with setIs_followed for
         * this item to reflect it.
         */
        private int is_followed;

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

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(int user_vip) {
            this.user_vip = user_vip;
        }

        public int getU_level() {
            return u_level;
        }

        public void setU_level(int u_level) {
            this.u_level = u_level;
        }

        public String getLv_name() {
            return lv_name;
        }

        public void setLv_name(String lv_name) {
            this.lv_name = lv_name;
        }

        public int getUser_gender() {
            return user_gender;
        }

        public void setUser_gender(int user_gender) {
            this.user_gender = user_gender;
        }

        public int getIs_join_meet() {
            return is_join_meet;
        }

        public void setIs_join_meet(int is_join_meet) {
            this.is_join_meet = is_join_meet;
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

        public String getUser_sign_message() {
            return user_sign_message;
        }

        public void setUser_sign_message(String user_sign_message) {
            this.user_sign_message = user_sign_message;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }
    }
}

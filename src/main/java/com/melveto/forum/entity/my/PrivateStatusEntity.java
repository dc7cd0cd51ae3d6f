/*
 * Holds the reply to user/privacy-list: a status code, a message, and a block of four int
 * settings. There is no logic, and the setting codes are not defined here.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * Reply of user/privacy-list: my privacy settings.
 */
public class PrivateStatusEntity implements Serializable {

    /**
     * This stays 0 when absent.
     */
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The four settings, each an int code.
     */
    public static class DataEntity implements Serializable {

        /**
         * Every setting is 0 when the reply omits it, which cannot be told apart from a sent 0.
         */
        private int join_status_me;
        private int privacy_status;
        /**
         * user_list_who and user_list_how_long are separate codes; nothing here links one to the
         * other.
         */
        private int user_list_who;
        private int user_list_how_long;

        public int getJoin_status_me() {
            return join_status_me;
        }

        public void setJoin_status_me(int join_status_me) {
            this.join_status_me = join_status_me;
        }

        public int getPrivacy_status() {
            return privacy_status;
        }

        public void setPrivacy_status(int privacy_status) {
            this.privacy_status = privacy_status;
        }

        public int getUser_list_who() {
            return user_list_who;
        }

        public void setUser_list_who(int user_list_who) {
            this.user_list_who = user_list_who;
        }

        public int getUser_list_how_long() {
            return user_list_how_long;
        }

        public void setUser_list_how_long(int user_list_how_long) {
            this.user_list_how_long = user_list_how_long;
        }

    }

}

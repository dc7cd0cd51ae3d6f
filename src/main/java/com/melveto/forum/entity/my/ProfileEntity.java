/*
 * Holds a reply shape that several calls share: a status code, a message, and a data block with
 * profile-completion fields and an icon. Fields a given reply does not send stay 0 or null, so a
 * reader must know which call produced the object. There is no logic.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * Reply of user/profile-judge (how complete my profile is) and of the profile edits (data.icon is the new avatar).
 */
public class ProfileEntity implements Serializable {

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

    public static class DataEntity implements Serializable {

        /**
         * This is an int, while profile_percent beside it is held as text and never parsed here.
         */
        private int profile_done;
        private String profile_percent;
        private String profile_url;
        /**
         * This is null in any reply that does not send it.
         */
        private String icon;

        public int getProfile_done() {
            return profile_done;
        }

        public void setProfile_done(int profile_done) {
            this.profile_done = profile_done;
        }

        public String getProfile_percent() {
            return profile_percent;
        }

        public void setProfile_percent(String profile_percent) {
            this.profile_percent = profile_percent;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

    }

}

/*
 * Holds a parsed server reply as a plain bean. ret and text sit at the top level, and the payload
 * sits in a nested DataEntity that stays null until setData is called.
 */
package com.melveto.forum.entity.login;

/**
 * Reply with the default avatar for a new account; an empty avatar_url means none.
 */
public class UserDefaultAvatarEntity {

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

    public static class DataEntity {
        /**
         * Callers should check avatar_url for both null and empty before they use it as a picture
         * address.
         */
        private String avatar_url;

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}

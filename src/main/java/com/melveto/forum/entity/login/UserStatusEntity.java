/*
 * Parses the reply of a status request into a bean. ret and text sit at the top level, and the
 * payload sits in a nested DataEntity that stays null until it is set.
 */
package com.melveto.forum.entity.login;

/**
 * Reply of the login-status check: login_status 0 means the session is still valid.
 */
public class UserStatusEntity {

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
         * login_status is an int, so a reply that never sets it leaves 0, which reads the same as
         * a valid session.
         */
        private int login_status;

        public int getLogin_status() {
            return login_status;
        }

        public void setLogin_status(int login_status) {
            this.login_status = login_status;
        }
    }
}

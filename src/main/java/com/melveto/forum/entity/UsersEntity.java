/*
 * Wraps the login and register reply, a result code, a message and a UserDataEntity; the data
 * object is a Model, but nothing here saves it, so it reaches the database only through an
 * explicit save.
 */
package com.melveto.forum.entity;

/**
 * Reply of login and register: data is the signed-in user.
 */
public class UsersEntity {

    private int ret;
    private String text;
    /**
     * Null when never set, so check it before reading any user field.
     */
    private UserDataEntity data;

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

    public UserDataEntity getData() {
        return data;
    }

    public void setData(UserDataEntity data) {
        this.data = data;
    }
}

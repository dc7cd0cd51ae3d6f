/*
 * Holds the basic profile fields as plain Strings in a Serializable bean. Every value, including
 * the birthday, is kept as text, and any parsing or formatting is left to the caller.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * My basic profile as the detail screen edits it: avatar, sign, gender, birthday, phone.
 */
public class BasicInfoEntity implements Serializable {

    private String header;
    private String sign;
    /**
     * sex is text here, while EditInfoEntity keeps gender as an int, so callers must convert
     * between the two.
     */
    private String sex;
    private String birthday;
    private String phone;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}

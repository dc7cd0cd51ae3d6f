/*
 * Persists one device login as a row of the UserLogin table through ActiveAndroid. The Model base
 * class supplies saving, deleting and the row id, and each @Column field maps to a column of the
 * same name. The class only holds values: callers fill it with setters and decide when to save it.
 */
package com.melveto.forum.entity.login;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A remembered login on this device (password, phone or third-party), listed on the login and
 * account screens. loginType: 0 default, 1 password, 2 SMS, 3 third party.
 */
@Table(name = "UserLogin")
public class UserLoginEntity extends Model {

    /**
     * uid is an int column, so a row saved without setUid stores 0.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "userName")
    private String userName;
    @Column(name = "avatar")
    private String avatar;
    @Column(name = "phone")
    private String phone;
    @Column(name = "userPassword")
    private String userPassword;
    /**
     * loginType is only a plain int, and nothing here checks that it is one of the listed types.
     */
    @Column(name = "loginType")
    private int loginType;
    /**
     * loginTime and logoutTime are set only by callers, so a row saved without them stores 0 in
     * both.
     */
    @Column(name = "loginTime")
    private long loginTime;
    @Column(name = "logoutTime")
    private long logoutTime;
    /**
     * wrong defaults to false, and nothing in this class ever sets it.
     */
    @Column(name = "wrong")
    private boolean wrong;
    /**
     * openId, unionId and thirdLoginType are filled only by callers and stay null unless set.
     */
    @Column(name = "openId")
    private String openId;
    @Column(name = "unionId")
    private String unionId;
    /**
     * thirdLoginType is a String column, unlike the int loginType, so its values are compared as
     * text, not as numbers.
     */
    @Column(name = "thirdLoginType")
    private String thirdLoginType;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(long logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean isWrong() {
        return wrong;
    }

    public void setWrong(boolean wrong) {
        this.wrong = wrong;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}

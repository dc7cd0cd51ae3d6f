/*
 * Maps each field through @Column to a column of the same name in the UserData table of an
 * ActiveAndroid Model; the getters and setters only touch fields, and a change reaches the
 * database only when the row is saved through Model.save(). No constructor is declared, so Java
 * supplies the public no-argument one that the library uses when it builds rows from the table.
 */
package com.melveto.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The signed-in user as the server sends it, kept as a row so that it survives a restart.
 */
@Table(name = "UserData")
public class UserDataEntity extends Model {

    /**
     * The user's own id, separate from the row id that Model keeps for itself.
     */
    @Column(name = "uid")
    private int uid;
    @Column(name = "username")
    private String username;
    /**
     * Stored apart from username; nothing here fills one from the other.
     */
    @Column(name = "nickname")
    private String nickname;
    @Column(name = "phone")
    private String phone;
    @Column(name = "faceurl")
    private String faceurl;
    @Column(name = "gender")
    private int gender;
    @Column(name = "sign")
    private String sign;
    /**
     * Kept as text; this class does no date parsing.
     */
    @Column(name = "birthday")
    private String birthday;
    /**
     * An int column, not an address like faceurl.
     */
    @Column(name = "cover")
    private int cover;
    @Column(name = "level")
    private int level;
    @Column(name = "rename_card")
    private String rename_card;
    /**
     * Two independent text columns; the column name intelCode keeps its camel case exactly.
     */
    @Column(name = "country")
    private String country;
    @Column(name = "intelCode")
    private String intelCode;
    /**
     * Defaults to 0 when never set, as do the other int columns.
     */
    @Column(name = "vipid")
    private int vipid;
    /**
     * Defaults to 0 when never set, so a missing value reads the same as an explicit 0.
     */
    @Column(name = "has_received")
    private int has_received;
    /**
     * Text columns stored with the rest of the row whenever it is saved.
     */
    @Column(name = "bbs_token")
    private String bbs_token;
    @Column(name = "easemob")
    private String easemob;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public int getVipid() {
        return vipid;
    }

    public void setVipid(int vipid) {
        this.vipid = vipid;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public String getBbs_token() {
        return bbs_token;
    }

    public void setBbs_token(String bbs_token) {
        this.bbs_token = bbs_token;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }
}

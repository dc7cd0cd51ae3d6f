/*
 * Describes one contact as ids, names, an avatar, several int fields and a boolean choose, all
 * plain stored values. It is the element type of the user lists in GroupDetailEntity and
 * GroupMembersEntity, and the payload of AllContactsEntity and GroupAllContactsEntity.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class ContactsDetailEntity implements Serializable {
    /**
     * uid and user_id are two independent ints; setting one leaves the other unchanged.
     */
    private int uid;
    private int user_id;
    private String nickname;
    private String show_name;
    private String avatar;
    /**
     * Kept as ints, not booleans, so any int is accepted and callers must compare values.
     */
    private int is_friend;
    private int in_group;
    private int is_admin;
    private int max;
    /**
     * Defaults to false and changes only through setChoose; nothing here resets it.
     */
    private boolean choose;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getIn_group() {
        return in_group;
    }

    public void setIn_group(int in_group) {
        this.in_group = in_group;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

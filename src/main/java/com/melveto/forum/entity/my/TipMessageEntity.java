/*
 * Describes one notice: the other user (id, name, icon), the replying user name, content, cover,
 * title, time and the item it belongs to. It is a flat Serializable bean whose fields are all
 * plain String or int, so it can be serialized without any nested types.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A tip message (a reply or like on my post or thread, user/message-list).
 */
public class TipMessageEntity implements Serializable {

    private String mid;
    /**
     * Primitive int, so an unset value reads as 0 rather than null, and 0 cannot be told apart
     * from a real id of 0.
     */
    private int friend_id;
    private String friend_name;
    private String friend_icon;
    private String reply_username;
    private String content;
    private String cover;
    private String title;
    /**
     * Kept as text exactly as set. Any sorting or date arithmetic must parse it first, and this
     * class fixes no format for it.
     */
    private String time;
    /**
     * belong_id and belong_type are both strings, so they must be compared with equals rather than
     * ==. Both are null until set.
     */
    private String belong_id;
    private String belong_type;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_icon() {
        return friend_icon;
    }

    public void setFriend_icon(String friend_icon) {
        this.friend_icon = friend_icon;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBelong_id() {
        return belong_id;
    }

    public void setBelong_id(String belong_id) {
        this.belong_id = belong_id;
    }

    public String getBelong_type() {
        return belong_type;
    }

    public void setBelong_type(String belong_type) {
        this.belong_type = belong_type;
    }

}

/*
 * Holds one row of uid, name, avatar, a chat type and a letter, built through one of two
 * constructors and changed afterwards through setters. No no-argument constructor is declared, so
 * creating an instance always needs uid, userName and userAvatar.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class ChatRecentlyEntity implements Serializable {
    private String uid;
    private String userName;
    private String userAvatar;
    /**
     * Set only by the four-argument constructor or by setChatType; the three-argument form leaves
     * it at 0.
     */
    private int chatType;
    /**
     * Neither constructor sets it, so it stays null until setLetter is called.
     */
    private String letter;

    /**
     * The three leading parameters are all Strings, so swapping uid, userName or userAvatar
     * compiles without error.
     */
    public ChatRecentlyEntity(String uid, String userName, String userAvatar, int chatType) {
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.chatType = chatType;
    }

    public ChatRecentlyEntity(String uid, String userName, String userAvatar) {
        this.uid = uid;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}

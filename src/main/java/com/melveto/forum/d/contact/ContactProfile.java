package com.melveto.forum.d.contact;

/**
 * Holds an online flag, a nickname and a level, all passed to the constructor; only the online
 * flag has a getter, so nickname and level cannot be read from outside.
 */
public class ContactProfile {
    public ContactProfile(boolean online, String nickname, int level) {
        this.online = online;
        this.nickname = nickname;
        this.level = level;
    }

    public boolean isOnline() {
        return online;
    }

    private boolean online;
    private String nickname;
    private int level;
}

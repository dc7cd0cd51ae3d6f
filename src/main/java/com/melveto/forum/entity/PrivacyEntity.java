package com.melveto.forum.entity;

import java.io.Serializable;

/**
 * Who may see a user's home page (user_list_who) and how far back (user_list_how_long).
 */
public class PrivacyEntity implements Serializable {

    /**
     * Both values are plain ints with no range kept here. A value that was never set reads 0, the
     * same as a choice of 0.
     */
    private int user_list_who;
    private int user_list_how_long;

    public int getUser_list_who() {
        return user_list_who;
    }

    public void setUser_list_who(int user_list_who) {
        this.user_list_who = user_list_who;
    }

    public int getUser_list_how_long() {
        return user_list_how_long;
    }

    public void setUser_list_how_long(int user_list_how_long) {
        this.user_list_how_long = user_list_how_long;
    }
}

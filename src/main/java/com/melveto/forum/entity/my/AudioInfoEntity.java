/*
 * Carries one voice intro as a plain Serializable bean, so it can be stored inside the
 * Serializable EditInfoEntity and MakeFriendsData and written out with them.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * The voice intro of a dating profile: its url (or local file), length in seconds, review status and text.
 */
public class AudioInfoEntity implements Serializable {

    private String url;
    /**
     * As an int, attach_time holds whole seconds only.
     */
    private int attach_time;
    private int status;
    private String txt;
    /**
     * is_delete and status are plain ints, and no values for them are defined or checked in this
     * class.
     */
    private int is_delete;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttach_time() {
        return attach_time;
    }

    public void setAttach_time(int attach_time) {
        this.attach_time = attach_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

}

/*
 * Holds one private-message dialog of the user: the dialog id, the other party's id, name and
 * icon, and the last message summary with a display date. It is a plain holder.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;

/**
 * A private-message dialog of mine (message/hlx-dialogs).
 */
public class PrivateMsgEntity implements Serializable {

    /**
     * plid and touid stay 0 when absent.
     */
    private int plid;
    private int touid;
    private String tousername;
    private String icon;
    /**
     * lastsummary and friendlyDate are ready-made text; no date is parsed or formatted here.
     */
    private String lastsummary;
    private String friendlyDate;

    public int getPlid() {
        return plid;
    }

    public void setPlid(int plid) {
        this.plid = plid;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLastsummary() {
        return lastsummary;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public String getFriendlyDate() {
        return friendlyDate;
    }

    public void setFriendlyDate(String friendlyDate) {
        this.friendlyDate = friendlyDate;
    }

}

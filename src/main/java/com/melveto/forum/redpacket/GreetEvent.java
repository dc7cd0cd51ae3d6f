package com.melveto.forum.redpacket;

/**
 * Posted when a greeting chip is tapped: the user or post it goes to, the greeting's id and the
 * tag of the screen whose dialog showed the chips.
 */
public class GreetEvent {

    private int uid;

    private int mgid;

    /**
     * The bus hands the event to every subscriber; each screen checks this to act only on its own
     * dialog's chips.
     */
    private String tag;

    public GreetEvent(int uid, int mgid, String tag) {
        this.uid = uid;
        this.mgid = mgid;
        this.tag = tag;
    }

    public int getUid() {
        return uid;
    }

    public int getMgid() {
        return mgid;
    }

    public String getTag() {
        return tag;
    }
}

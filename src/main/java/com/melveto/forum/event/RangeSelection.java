/*
 * Holds six values, each with two setters: setEndPosition, setSelected, setStartPosition,
 * setLabel, setHint and setCount store into favor, fromAllPlat, fid, name, logo and
 * childPlatIndex, the same fields the plainly named setters write.
 */
package com.melveto.forum.event;

/**
 * Posted when a forum is collected or uncollected from its page.
 */
public class RangeSelection {

    private int favor;
    private boolean fromAllPlat;
    private int fid;
    private String name;
    private String logo;
    private int childPlatIndex;

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public void setFromAllPlat(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setChildPlatIndex(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }

    /**
     * Writes favor, so a later setFavor or setEndPosition call replaces this value; whichever of
     * the two is called last wins.
     */
    public void setEndPosition(int favor) {
        this.favor = favor;
    }

    public void setSelected(boolean fromAllPlat) {
        this.fromAllPlat = fromAllPlat;
    }

    public void setStartPosition(int fid) {
        this.fid = fid;
    }

    public void setLabel(String name) {
        this.name = name;
    }

    public void setHint(String logo) {
        this.logo = logo;
    }

    public void setCount(int childPlatIndex) {
        this.childPlatIndex = childPlatIndex;
    }
}

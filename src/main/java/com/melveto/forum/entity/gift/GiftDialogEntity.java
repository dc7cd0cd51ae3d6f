/*
 * Holds one gift offered in the gift dialog, with its id, name, cover, type, prices and hot value
 * as plain fields.
 */
package com.melveto.forum.entity.gift;

/**
 * One gift of the gift dialog: type 0 free, 1 priced in gold, 2 priced in cash; hot is the
 * popularity it gives.
 */
public class GiftDialogEntity {
    private int gid;
    private String name;
    private String cover;
    /**
     * Nothing here checks the range; any other int is stored as given.
     */
    private int type;
    /**
     * gold and cash are Strings, so a price must be parsed before any arithmetic.
     */
    private String gold;
    private String cash;
    /**
     * An int here but a String in GiftHotListEntity.
     */
    private int hot;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}

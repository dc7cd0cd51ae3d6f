package com.melveto.forum.entity.gold;

/**
 * A silent update of the user's gold account pushed by the server: the new level (-1 or below:
 * unchanged) and its name, and the new gold and cash ("-1": unchanged).
 */
public class AffairEntity {

    /**
     * Reads 0 when absent, not the unchanged value of -1 or below.
     */
    private int level;
    private String levelname;
    private String gold;
    private String cash;

    /**
     * Only getters exist, so values cannot be changed through this class.
     */
    public int getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getGold() {
        return gold;
    }

    public String getCash() {
        return cash;
    }
}

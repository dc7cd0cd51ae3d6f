package com.melveto.forum.entity.gift;

/**
 * A gift with how many of it a user has received or sent.
 */
public class GiftDataEntity {
    private String cover;
    /**
     * A count, so it reads 0 when the reply leaves it out.
     */
    private int num;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

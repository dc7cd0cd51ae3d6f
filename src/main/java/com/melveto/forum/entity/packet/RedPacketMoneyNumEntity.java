package com.melveto.forum.entity.packet;

import java.io.Serializable;

/**
 * What the user typed on one tab of the group red packet screen (money, number, wish), handed to
 * the other tab when the user switches.
 */
public class RedPacketMoneyNumEntity implements Serializable {
    /**
     * There are no setters, so the values are fixed at construction. money is a float, so 0.1 is
     * held as about 0.100000001.
     */
    private float money;
    private int num;
    private String msg;

    public RedPacketMoneyNumEntity(float money, int num, String msg) {
        this.money = money;
        this.num = num;
        this.msg = msg;
    }

    public float getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getMsg() {
        return msg;
    }
}

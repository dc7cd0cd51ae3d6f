package com.melveto.forum.entity.packet;

import java.io.Serializable;

public class RedPacketMoneyNumEntity implements Serializable {
    private String money;
    private String msg;
    private String num;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

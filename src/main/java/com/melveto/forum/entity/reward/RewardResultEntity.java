package com.melveto.forum.entity.reward;

/**
 * Reply of reward/reward: for a gold reward, data.gold is the new reply's id; for a cash reward,
 * data.cash is the order to pay (PayActivity's "pay_info").
 */
public class RewardResultEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        /**
         * Only the field for the kind of reward made carries a value; the other stays 0. Read gold
         * after a gold reward and cash after a cash reward.
         */
        private int gold;
        private int cash;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }
    }
}

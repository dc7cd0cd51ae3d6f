/*
 * Holds a ret code, a text and one wallet record that mixes strings and int flags. Only some
 * getters guard against null: getText, getGold_name, getGold_store_name and getRecord return ""
 * for null. getBalance, getGold, getRecords, getTips, getBuy_gold_str and getBuy_gold_cash return
 * the raw value, which can be null.
 */
package com.melveto.forum.entity.wallet;

public class MyWalletDetailEntity {

    private int ret;
    private String text;
    private MyWalletDetailData data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        if (text!=null){
            return text;
        }
        return "";
    }

    public MyWalletDetailData getData() {
        return data;
    }

    public void setData(MyWalletDetailData data) {
        this.data = data;
    }

    public static class MyWalletDetailData {

        private String balance;
        private String gold;
        private String gold_store_name;
        private String gold_name;
        /**
         * records has two accessor pairs: setRecords and setRecord both write this field,
         * getRecords returns it raw, and getRecord returns "" when it is null.
         */
        private String records;
        private String buy_gold_str;
        private String buy_gold_cash;
        /**
         * pay through tips_type are primitive ints, so any flag never set reads 0.
         */
        private int pay;
        private int cash;
        private int buy_gold;
        private int charge;
        private int gift;
        private int tips_type;
        private String tips;

        public String getBuy_gold_cash() {
            return buy_gold_cash;
        }

        public void setBuy_gold_cash(String buy_gold_cash) {
            this.buy_gold_cash = buy_gold_cash;
        }

        public String getBuy_gold_str() {
            return buy_gold_str;
        }

        public void setBuy_gold_str(String buy_gold_str) {
            this.buy_gold_str = buy_gold_str;
        }

        /**
         * No null fallback: an unset balance returns null, so callers formatting it must check
         * first.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getRecords() {
            return records;
        }

        public void setRecords(String records) {
            this.records = records;
        }

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getBuy_gold() {
            return buy_gold;
        }

        public void setBuy_gold(int buy_gold) {
            this.buy_gold = buy_gold;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public int getTips_type() {
            return tips_type;
        }

        public void setTips_type(int tips_type) {
            this.tips_type = tips_type;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Unlike getGold, this getter falls back to "" when the name is null.
         */
        public String getGold_name() {
            if (gold_name!=null){
                return gold_name;
            }
            return "";
        }

        public void setGold_name(String gold_name) {
            this.gold_name = gold_name;
        }

        /**
         * Example: with records null, getRecords() returns null but this returns ""; after
         * setRecord("5"), both return "5".
         */
        public String getRecord() {
            if (records!=null){
                return records;
            }
            return "";
        }

        public void setRecord(String records) {
            this.records = records;
        }

        public String getGold_store_name() {
            if (gold_store_name!=null){
                return gold_store_name;
            }
            return "";
        }

        public void setGold_store_name(String gold_store_name) {
            this.gold_store_name = gold_store_name;
        }
    }
}

/*
 * Holds a ret code, a text and one record of withdrawal values. The record has a balance, a lower
 * and an upper limit, a nickname, tips, two int flags and three fee amounts held as doubles.
 * getText, getMax and getBalance replace null with "", while getNickname and getTips return null
 * if unset.
 */
package com.melveto.forum.entity.wallet;

public class MyWithdrawalEntity {

    private int ret;
    private String text;
    private MyWithdrawalData data;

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

    public MyWithdrawalData getData() {
        return data;
    }

    public void setData(MyWithdrawalData data) {
        this.data = data;
    }

    public static class MyWithdrawalData {

        private String balance;
        /**
         * min is an int while max is a String, so comparing an amount against both needs max
         * parsed, and max reads "" when unset.
         */
        private int min;
        private String max;
        private String nickname;
        private String tips;
        /**
         * Primitive ints, so unset values read 0.
         */
        private int phone;
        private int pwd;

        /**
         * Doubles that default to 0.0; nothing here relates fee to fee_min or fee_max or checks
         * their order.
         */
        private double fee;
        private double fee_min;
        private double fee_max;

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public double getFee_min() {
            return fee_min;
        }

        public void setFee_min(double fee_min) {
            this.fee_min = fee_min;
        }

        public double getFee_max() {
            return fee_max;
        }

        public void setFee_max(double fee_max) {
            this.fee_max = fee_max;
        }

        /**
         * No fallback: returns null if never set.
         */
        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMax() {
            if (max!=null){
                return max;
            }
            return "";
        }

        public int getPhone() {
            return phone;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }

        public String getBalance() {
            if (balance!=null){
                return balance;
            }
            return "";
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}

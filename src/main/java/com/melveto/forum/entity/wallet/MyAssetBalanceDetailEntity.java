/*
 * Holds a ret code, a text and one detail record whose fields are all strings. Every String getter
 * here returns an empty string in place of null, so callers can show or compare values without
 * null checks. getData and getRet return what was stored: null and 0 if never set.
 */
package com.melveto.forum.entity.wallet;

public class MyAssetBalanceDetailEntity {

    private int ret;
    private String text;
    private MyAssetBalanceDetailData data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    /**
     * Example: after setText(null), getText() returns "" rather than null, while the field itself
     * still holds null.
     */
    public String getText() {
        if (text!=null){
            return text;
        }
        return "";
    }

    public MyAssetBalanceDetailData getData() {
        return data;
    }

    public void setData(MyAssetBalanceDetailData data) {
        this.data = data;
    }

    /**
     * All nine fields, amount and account_balance included, are kept as strings; nothing here
     * parses or checks them as numbers or dates.
     */
    public static class MyAssetBalanceDetailData {

        private String type;
        private String type2;
        private String amount;
        private String date;
        private String trade_no;
        private String pay_type;
        private String out_trade_no;
        private String account_balance;
        private String note;

        public String getType() {
            if (type!=null){
                return type;
            }
            return "";
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType2() {
            if (type2!=null){
                return type2;
            }
            return "";
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        /**
         * An unset or null amount reads as "", so code that parses it as a number must handle the
         * empty case.
         */
        public String getAmount() {
            if (amount!=null){
                return amount;
            }
            return "";
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            if (date!=null){
                return date;
            }
            return "";
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTrade_no() {
            if (trade_no!=null){
                return trade_no;
            }
            return "";
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public String getPay_type() {
            if (pay_type!=null){
                return pay_type;
            }
            return "";
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getOut_trade_no() {
            if (out_trade_no!=null){
                return out_trade_no;
            }
            return "";
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        /**
         * Same fallback as getAmount: a null balance becomes "", never null.
         */
        public String getAccount_balance() {
            if (account_balance!=null){
                return account_balance;
            }
            return "";
        }

        public void setAccount_balance(String account_balance) {
            this.account_balance = account_balance;
        }

        public String getNote() {
            if (note!=null){
                return note;
            }
            return "";
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}

/*
 * Holds a ret code, a text and one payment record. The record groups delivery info, a message,
 * lists of goods, addresses, pay-type flags and account figures, a total price and two int flags.
 * Strings mostly fall back to "" on null, but getContent does not. Only getGoods among the four
 * lists never returns null. A goods cover is the one value altered on read: it is passed through
 * ImageUtil.escapeHashInUrl.
 */
package com.melveto.forum.entity.wallet;

import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PayInfoEntity {

    private int ret;
    private String text;
    private PayInfoData data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        if (text!=null){
            return text;
        }
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    public static  class PayInfoData {

        /**
         * send_type, has_msg, has_pay and has_pay_password are primitive ints that read 0 when
         * never set.
         */
        private int send_type;
        private String send_type_str;
        private int has_msg;
        private String msg_string;
        /**
         * Only goods gets a lazily created empty list; address, pay_types and pay_account stay
         * null until set.
         */
        private List<PayInfoGoods> goods;
        private List<PayInfoAddress> address;
        private List<PayInfoType> pay_types;
        private List<PayInfoAccount> pay_account;
        private String total_price;
        private int has_pay;
        private int has_pay_password;

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public String getSend_type_str() {
            if (send_type_str!=null){
                return send_type_str;
            }
            return "";
        }

        public void setSend_type_str(String send_type_str) {
            this.send_type_str = send_type_str;
        }

        public int getHas_msg() {
            return has_msg;
        }

        public void setHas_msg(int has_msg) {
            this.has_msg = has_msg;
        }

        public String getMsg_string() {
            if (msg_string!=null){
                return msg_string;
            }
            return "";
        }

        public void setMsg_string(String msg_string) {
            this.msg_string = msg_string;
        }

        /**
         * Lazy default: the first call with a null field assigns a new ArrayList and returns it,
         * so items added to the returned list stay in this record. After setGoods(null), the next
         * call creates a fresh empty list.
         */
        public List<PayInfoGoods> getGoods() {
            if (goods==null){
                goods=new ArrayList<>();
            }
            return goods;
        }

        public void setGoods(List<PayInfoGoods> goods) {
            this.goods = goods;
        }

        /**
         * Returns the stored list as is, or null when never set, so callers must check before
         * iterating.
         */
        public List<PayInfoAddress> getAddress() {
            return address;
        }

        public void setAddress(List<PayInfoAddress> address) {
            this.address = address;
        }

        public List<PayInfoType> getPay_types() {
            return pay_types;
        }

        public void setPay_types(List<PayInfoType> pay_types) {
            this.pay_types = pay_types;
        }

        /**
         * Same as getAddress: no fallback, so this may return null.
         */
        public List<PayInfoAccount> getPay_account() {
            return pay_account;
        }

        public void setPay_account(List<PayInfoAccount> pay_account) {
            this.pay_account = pay_account;
        }

        /**
         * Kept as a string and returned unparsed; null becomes "".
         */
        public String getTotal_price() {
            if (total_price!=null){
                return total_price;
            }
            return "";
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public int getHas_pay() {
            return has_pay;
        }

        public void setHas_pay(int has_pay) {
            this.has_pay = has_pay;
        }

        public int getHas_pay_password() {
            return has_pay_password;
        }

        public void setHas_pay_password(int has_pay_password) {
            this.has_pay_password = has_pay_password;
        }

        /**
         * Four int fields that read 0 when unset; nothing here checks that default_type agrees
         * with the ali, wx or balance values.
         */
        public static class PayInfoType {

            private int ali;
            private int wx;
            private int balance;
            private int default_type;

            public int getAli() {
                return ali;
            }

            public void setAli(int ali) {
                this.ali = ali;
            }

            public int getWx() {
                return wx;
            }

            public void setWx(int wx) {
                this.wx = wx;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public int getDefault_type() {
                return default_type;
            }

            public void setDefault_type(int default_type) {
                this.default_type = default_type;
            }
        }

        /**
         * One line item: num is an int reading 0 when unset, and the rest are strings with ""
         * fallbacks.
         */
        public static class PayInfoGoods {

            private String title;
            private String price;
            private int num;
            private String cover;
            private String subtitle;
            private String get_expire;

            public String getTitle() {
                if (title!=null){
                    return title;
                }
                return "";
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                if (price!=null){
                    return price;
                }
                return "";
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            /**
             * The field keeps the raw cover. Each read with a non-null value returns the result of
             * ImageUtil.escapeHashInUrl, computed anew on every call. A null cover returns ""
             * without making that call.
             */
            public String getCover() {
                if (cover!=null){
                    return ImageUtil.escapeHashInUrl(cover);
                }
                return "";
            }

            /**
             * Stores the value as given; any processing happens only in getCover.
             */
            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getSubtitle() {
                if (subtitle!=null){
                    return subtitle;
                }
                return "";
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getGet_expire() {
                if (get_expire!=null){
                    return get_expire;
                }
                return "";
            }

            public void setGet_expire(String get_expire) {
                this.get_expire = get_expire;
            }
        }

        public static class PayInfoAddress {

            private int aid;
            private String realname;
            private String mobile;
            private String content;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public String getRealname() {
                if (realname!=null){
                    return realname;
                }
                return "";
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getMobile() {
                if (mobile!=null){
                    return mobile;
                }
                return "";
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * No null fallback here, unlike realname and mobile: an unset content returns null.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Account figures are strings with "" fallbacks; balance_enough is an int that reads 0
         * when unset.
         */
        public static class PayInfoAccount {

            private String balance;
            private String balance_account;
            private String gold;
            private String gold_account;
            private int balance_enough;

            public String getBalance() {
                if (balance!=null){
                    return balance;
                }
                return "";
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getBalance_account() {
                if (balance_account!=null){
                    return balance_account;
                }
                return "";
            }

            public void setBalance_account(String balance_account) {
                this.balance_account = balance_account;
            }

            public String getGold() {
                if (gold!=null){
                    return gold;
                }
                return "";
            }

            public void setGold(String gold) {
                this.gold = gold;
            }

            public String getGold_account() {
                if (gold_account!=null){
                    return gold_account;
                }
                return "";
            }

            public void setGold_account(String gold_account) {
                this.gold_account = gold_account;
            }

            public int getBalance_enough() {
                return balance_enough;
            }

            public void setBalance_enough(int balance_enough) {
                this.balance_enough = balance_enough;
            }
        }
    }
}

/*
 * Holds a payment result as three nested plain classes: a top-level status code and message, a
 * data block with a String, an int and a nested object, and that object's seven String fields.
 * Every String getter in the three classes returns an empty string in place of null, so callers
 * can read text without null checks. Object getters (getData, getWx) pass null through unchanged,
 * and int fields read as 0 until set. The classes only store values and never validate, parse or
 * sign them.
 */
package com.melveto.forum.entity.wallet;

public class PayResultEntity {

    private int ret;
    private String text;
    private PayResultData data;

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
        return text != null ? text : "";
    }

    /**
     * May return null when no data block was set, so check it before calling getWx or getAli on
     * the result.
     */
    public PayResultData getData() {
        return data;
    }

    public void setData(PayResultData data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing PayResultEntity instance.
     */
    public static class PayResultData {

        private String ali;
        private PayResultWX wx;
        private int self;

        /**
         * Returns null when unset, unlike the String getters in these classes, which never return
         * null.
         */
        public PayResultData.PayResultWX getWx() {
            return wx;
        }

        public void setWx(PayResultData.PayResultWX wx) {
            this.wx = wx;
        }

        public String getAli() {
            return ali != null ? ali : "";
        }

        public void setAli(String ali) {
            this.ali = ali;
        }

        public int getSelf() {
            return self;
        }

        public void setSelf(int self) {
            this.self = self;
        }

        /**
         * Also static, so it needs no PayResultData instance; each of its getters only swaps null
         * for an empty string and otherwise returns the value exactly as set.
         */
        public static class PayResultWX {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * Named packageValue because package is a Java keyword and cannot be used as a bare
             * field name.
             */
            private String packageValue;
            private String noncestr;
            /**
             * Kept as a String, not a number, so it is stored and returned unparsed.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid != null ? appid : "";
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid != null ? partnerid : "";
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid != null ? prepayid : "";
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackageValue() {
                return packageValue != null ? packageValue : "";
            }

            public void setPackageValue(String packageValue) {
                this.packageValue = packageValue;
            }

            public String getNoncestr() {
                return noncestr != null ? noncestr : "";
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp != null ? timestamp : "";
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign != null ? sign : "";
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}

/*
 * Represents a reply with a ret code, a text and one DataBean. The DataBean holds a sum, a count
 * and a list of ListBean rows, and each row carries a title, time, amount, state, type and direct
 * value. Every level is a static nested Serializable bean with plain accessors and no logic.
 */
package com.melveto.forum.entity.packet;

import java.io.Serializable;
import java.util.List;

public class RedPacketShareEntity implements Serializable {
    private int ret;
    private String text;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * sum and num are both Strings even though they read like numbers, so they are shown as
         * received. Any arithmetic needs parsing first, for instance 12.50 as a double and 3 as an
         * int.
         */
        private String sum;
        private String num;
        /**
         * Null until setList is called; the getter hands back this same list.
         */
        private List<ListBean> list;

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row of list. type is an int, while state and direct are strings, so type is compared
         * with == and the two strings with equals.
         */
        public static class ListBean implements Serializable {
            private String title;
            private String time;
            /**
             * Another String amount, so it needs the same parsing as sum before any arithmetic.
             */
            private String amt;
            private String state;
            private int type;
            private String direct;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }
        }
    }
}

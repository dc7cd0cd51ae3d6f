/*
 * Wraps an int ret, a text and a nested DataEntity of three ints plus its own text, all plain
 * stored values. The nested text is a separate field from the outer one, so setting one leaves the
 * other unchanged.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class CanAddGroupEntity implements Serializable {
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

    /**
     * The ints in, close and full default to 0 and take any value the setters are given; no
     * combination among them is checked.
     */
    public static class DataEntity implements Serializable {
        private int in;
        private int close;
        private int full;
        private String text;

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public int getClose() {
            return close;
        }

        public void setClose(int close) {
            this.close = close;
        }

        public int getFull() {
            return full;
        }

        public void setFull(int full) {
            this.full = full;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}

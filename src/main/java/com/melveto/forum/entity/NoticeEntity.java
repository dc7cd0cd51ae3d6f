/*
 * Holds the notice reply, a result code and message plus a nested object with an int selector and
 * a text; accessors only read or write their fields.
 */
package com.melveto.forum.entity;

/**
 * Reply of the friend-meet notice: number selects the kind of tip, txt is its text.
 */
public class NoticeEntity {

    private int ret;
    private String text;
    /**
     * Null when never set, so read getData() before getNumber().
     */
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
         * Defaults to 0 when never set.
         */
        private int number;
        /**
         * Separate from the outer text, so the two can differ.
         */
        private String txt;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }
    }
}

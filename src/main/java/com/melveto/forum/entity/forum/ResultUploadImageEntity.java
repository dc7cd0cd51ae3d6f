/*
 * Holds the result of an image upload: a ret value and text, and data with a single aid.
 */
package com.melveto.forum.entity.forum;

public class ResultUploadImageEntity {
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
         * An int that defaults to 0; data itself is null until setData is called, so check
         * getData() before getAid().
         */
        private int aid;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }
    }
}

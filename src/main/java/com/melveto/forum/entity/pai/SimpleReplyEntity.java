/*
 * Small reply holder: a status code, a message and a nested object carrying one id.
 */
package com.melveto.forum.entity.pai;

/**
 * Reply of publishing or deleting a pai reply: data holds the new reply's id.
 */
public class SimpleReplyEntity {

    private int ret;
    private String text;
    /**
     * Null until set, so reading the id goes through a null check.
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
         * Int id, 0 when unset, so a 0 cannot be told apart from an absent id.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

/*
 * Wraps an int ret, a text and a DataEntity holding an int result, its own text and a list of user
 * ids. The nested text is a separate field from the outer one.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupMemberAddEntity implements Serializable {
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

    public static class DataEntity implements Serializable {
        private int result;
        private String text;
        /**
         * Elements are boxed Integers, so a null element throws NullPointerException when unboxed
         * to int; the whole list is null until setCancel_uids is called.
         */
        private List<Integer> cancel_uids;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<Integer> getCancel_uids() {
            return cancel_uids;
        }

        public void setCancel_uids(List<Integer> cancel_uids) {
            this.cancel_uids = cancel_uids;
        }
    }
}

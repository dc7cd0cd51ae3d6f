/*
 * Wraps an int ret, a text and a nested DataEntity of three ints: limit, max and now.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class GroupCanCreateEntity implements Serializable {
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
     * Stores limit, max and now independently, with no check that one stays within another; an
     * unset record reads 0 for all three, so in that case now equals max.
     */
    public static class DataEntity implements Serializable {
        private int limit;
        private int max;
        private int now;

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNow() {
            return now;
        }

        public void setNow(int now) {
            this.now = now;
        }
    }
}

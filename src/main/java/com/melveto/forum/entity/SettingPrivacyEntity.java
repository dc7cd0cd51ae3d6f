/*
 * Holds the privacy-save reply, a result code and message plus a nested object with one boolean;
 * accessors only read or write their fields.
 */
package com.melveto.forum.entity;

/**
 * Reply of saving a privacy choice: is_success tells whether the server took it.
 */
public class SettingPrivacyEntity {

    private int ret;
    private String text;
    /**
     * Null when never set, so check it before reading the flag.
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
        private boolean is_success;

        /**
         * The getter is isIs_success because the field itself starts with is; renaming either
         * changes the accessor name callers use.
         */
        public boolean isIs_success() {
            return is_success;
        }

        public void setIs_success(boolean is_success) {
            this.is_success = is_success;
        }
    }
}

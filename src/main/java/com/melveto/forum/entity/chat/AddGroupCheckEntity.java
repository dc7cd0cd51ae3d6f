/*
 * Carries a result made of an int ret, a text and one nested DataEntity record, each set and read
 * through plain accessors with no validation. Reading the record goes through getData() and then
 * its getters, and getData() returns null until setData is called. Because the nested class also
 * implements Serializable, serializing the outer object writes both levels together.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class AddGroupCheckEntity implements Serializable {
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
     * A separate type from the DataEntity classes nested in the other chat entities, so code
     * outside must name it AddGroupCheckEntity.DataEntity.
     */
    public static class DataEntity implements Serializable {
        private String username;
        private String group_name;
        /**
         * Stored as a String and never parsed here, so any format passes through unchanged.
         */
        private String time;
        private String reason;
        private int uid;
        private int status;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

/*
 * Holds the share reply, a result code and message plus a nested object describing a packet and
 * its sender; every accessor only reads or writes its field.
 */
package com.melveto.forum.entity;

/**
 * Reply of the share callback; data describes the red packet the share earned, if any (pid > 0).
 */
public class SharePacketEntity {

    private int ret;
    private String text;
    /**
     * Null when never set, so check it before reading pid.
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

    /**
     * Static, so it can be created without an outer SharePacketEntity.
     */
    public static class DataEntity {
        /**
         * Defaults to 0 when absent, and 0 fails the pid > 0 test, so a reply without pid counts
         * as no packet.
         */
        private int pid;
        /**
         * Also 0 when never set; no code here gives its values a meaning.
         */
        private int status;
        /**
         * Distinct from the outer text field; msg is a third string, so the three can differ.
         */
        private String text;
        private String msg;
        private String username;
        private String avatar;
        /**
         * An int here, whereas FriendsEntity holds uid as a String.
         */
        private int uid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}

/*
 * Holds the reply to message/hlx-conversation: a status code, a message, and the list of messages
 * in one dialog. Each row has only the sender id, an icon, the text and a display date. It is a
 * plain holder.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of message/hlx-conversation: the messages of one private dialog.
 */
public class RequestPrivateMsgContentEntity implements Serializable {

    /**
     * This stays 0 when absent.
     */
    private int ret;
    private String text;
    /**
     * This is null, not empty, when the reply has no messages.
     */
    private List<PrivateMsgContentEntity> data;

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

    public List<PrivateMsgContentEntity> getData() {
        return data;
    }

    public void setData(List<PrivateMsgContentEntity> data) {
        this.data = data;
    }

    public static class PrivateMsgContentEntity implements Serializable {

        /**
         * The only id on a row; no message id or receiver id is kept per message, and this is 0
         * when absent.
         */
        private int authorid;
        private String icon;
        private String message;
        /**
         * Display text with the same field name as in PrivateMsgEntity; it is never parsed.
         */
        private String friendlyDate;

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getFriendlyDate() {
            return friendlyDate;
        }

        public void setFriendlyDate(String friendlyDate) {
            this.friendlyDate = friendlyDate;
        }

    }

}

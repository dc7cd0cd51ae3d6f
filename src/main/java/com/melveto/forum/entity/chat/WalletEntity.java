/*
 * Holds a reply of an int ret, a text and a WalletDetailData payload. WalletDetailData declares no
 * fields, so an instance of it carries no values. The record type WalletMessageData is nested
 * inside it and holds a user's icon, name and id, created_at, content, an img with its img_text,
 * and from_type and from_id. No field in this file holds a WalletMessageData. All three classes
 * implement Serializable.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class WalletEntity implements Serializable {
    private int ret;
    private String text;
    private WalletDetailData data;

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

    public WalletDetailData getData() {
        return data;
    }

    public void setData(WalletDetailData data) {
        this.data = data;
    }

    /**
     * Because this class has no fields, getData() tells only whether a payload object is present
     * or null.
     */
    public static class WalletDetailData implements Serializable {

        public static class WalletMessageData implements Serializable {
            private String user_icon;
            private String user_name;
            /**
             * created_at is kept as a String, so ordering by time needs the caller to parse it.
             */
            private String created_at;
            private String content;
            private String img;
            private String img_text;
            private int user_id;
            /**
             * from_type and from_id are plain ints with no range enforced. Both read 0 when unset,
             * which can't be told apart from an explicit 0.
             */
            private int from_type;
            private int from_id;

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_text() {
                return img_text;
            }

            public void setImg_text(String img_text) {
                this.img_text = img_text;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }

            public int getFrom_id() {
                return from_id;
            }

            public void setFrom_id(int from_id) {
                this.from_id = from_id;
            }
        }
    }
}

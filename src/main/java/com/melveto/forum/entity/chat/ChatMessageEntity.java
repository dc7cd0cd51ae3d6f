/*
 * Wraps an int ret, a text and a list of ChatMessageData rows, the same outer layout as
 * ChatFriendEntity but with a wider row type. Every field is a plain stored value: setters keep
 * what they are given and getters return it unchanged, with no checks and nothing computed. Unset
 * ints read 0, and unset strings and the list read null.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class ChatMessageEntity implements Serializable {
    private int ret;
    private String text;
    /**
     * The caller's list reference is kept, not copied, so later changes to that list appear here;
     * for serialization the list's own class must be Serializable.
     */
    private List<ChatMessageData> data;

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

    public List<ChatMessageData> getData() {
        return data;
    }

    public void setData(List<ChatMessageData> data) {
        this.data = data;
    }

    /**
     * Each row keeps ids as ints and user details, time, text and image fields as strings; it is
     * nested static, so it can be created without an outer entity.
     */
    public static class ChatMessageData implements Serializable {
        private int id;
        private String user_icon;
        private int user_id;
        /**
         * A String, not a number or boolean, so any comparison on it is a text comparison.
         */
        private String user_vip;
        private String user_name;
        /**
         * Left as the raw string; nothing here parses it into a date.
         */
        private String created_at;
        private String content;
        private String img;
        private String img_text;
        /**
         * from_type, from_id and reply_id are independent ints that default to 0, so an unset
         * value can't be told apart from a stored 0.
         */
        private int from_type;
        private int from_id;
        private int reply_id;
        private String like_str;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_vip() {
            return user_vip;
        }

        public void setUser_vip(String user_vip) {
            this.user_vip = user_vip;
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

        public int getReply_id() {
            return reply_id;
        }

        public void setReply_id(int reply_id) {
            this.reply_id = reply_id;
        }

        public String getLike_str() {
            return like_str;
        }

        public void setLike_str(String like_str) {
            this.like_str = like_str;
        }
    }
}

/*
 * Wraps an int ret, a text and a list of ChatFriendData rows, each row a plain record of ids,
 * names, an icon, content and a creation time string. The list reference is stored and returned as
 * is, so changes a caller makes through getData() show in this object.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class ChatFriendEntity implements Serializable {
    private int ret;
    private String text;
    /**
     * Null until setData runs; serializing this object succeeds only if the list implementation
     * put here is itself Serializable.
     */
    private List<ChatFriendData> data;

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

    public List<ChatFriendData> getData() {
        return data;
    }

    public void setData(List<ChatFriendData> data) {
        this.data = data;
    }

    /**
     * Nested static, so rows can be built without an outer instance; id and user_id are separate
     * ints that no code here relates.
     */
    public static class ChatFriendData implements Serializable {
        private int id;
        private String user_icon;
        private String user_name;
        private String content;
        /**
         * Kept as a String with no parsing.
         */
        private String created_at;
        private int user_id;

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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}

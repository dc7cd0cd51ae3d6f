/*
 * Models a red packet detail reply in three levels. The outer bean holds ret, text and a DataBean.
 * The DataBean holds an avatar, username, message, summary, amount, type, user id, a list of
 * UsersBean entries and a bottom text. Each UsersBean holds an avatar, nickname, time, amount,
 * lucky value and user id. All three levels implement Serializable, so the whole object graph can
 * go through Java serialization.
 */
package com.melveto.forum.entity.packet;

import java.io.Serializable;
import java.util.List;

public class PacketDetailEntity implements Serializable {
    private int ret;
    private String text;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it needs no outer instance. It implements Serializable because the
     * Serializable outer class holds it in a field, and Java serialization throws on a field value
     * that is not serializable.
     */
    public static class DataBean implements Serializable {
        private String avatar;
        private String username;
        private String msg;
        private String summary;
        /**
         * The amount is a String, not a number, so it is shown as given. Summing or comparing
         * amounts needs parsing first, for example 1.50 to the double 1.5.
         */
        private String amt;
        /**
         * An int code with no constants defined here; it reads 0 until set.
         */
        private int type;
        private int user_id;
        /**
         * Null until set and may hold any number of UsersBean entries. The getter returns this
         * same list, so changes made through it show in the bean.
         */
        private List<UsersBean> users;
        private String bottom;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAmt() {
            return amt;
        }

        public void setAmt(String amt) {
            this.amt = amt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public String getBottom() {
            return bottom;
        }

        public void setBottom(String bottom) {
            this.bottom = bottom;
        }

        /**
         * One element of users; like its enclosing types, it is a static, Serializable nested
         * bean.
         */
        public static class UsersBean implements Serializable {
            private String avatar;
            private String nickname;
            private String time;
            /**
             * Also a String amount, so it has to be parsed before any arithmetic, as with the
             * DataBean amt.
             */
            private String amt;
            /**
             * A plain int whose meaning this class does not fix; it defaults to 0.
             */
            private int lucky;
            private int user_id;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmt() {
                return amt;
            }

            public void setAmt(String amt) {
                this.amt = amt;
            }

            public int getLucky() {
                return lucky;
            }

            public void setLucky(int lucky) {
                this.lucky = lucky;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }
        }
    }
}

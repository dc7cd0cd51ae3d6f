/*
 * Wraps an int ret, a text and a GroupDetailData record describing one group: its id, name, cover,
 * description, notice and notice time, a QR URL, two counts, three int fields and a list of
 * ContactsDetailEntity members. All values are stored as given and returned unchanged; nothing is
 * derived or checked. The member list and the counts are separate fields, so the list size and num
 * can differ.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupDetailEntity implements Serializable {
    private int ret;
    private String text;
    private GroupDetailData data;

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

    public GroupDetailData getData() {
        return data;
    }

    public void setData(GroupDetailData data) {
        this.data = data;
    }

    /**
     * Nested static and Serializable; serializing it also writes the members list, which works
     * only if that list's class is Serializable.
     */
    public static class GroupDetailData implements Serializable {
        private int gid;
        private String name;
        private String cover;
        private String desc;
        private String notice;
        /**
         * Held as a String; nothing here parses it or links it to notice.
         */
        private String notice_at;
        private String qr_url;
        /**
         * num and max_num are independent ints, so nothing stops num from exceeding max_num or
         * either from being negative.
         */
        private int num;
        private int max_num;
        /**
         * is_admin, is_edit and can_search are ints, so any int is accepted.
         */
        private int is_admin;
        private int is_edit;
        private int can_search;
        /**
         * Null until setUsers is called; the getter returns the stored list itself, so a caller's
         * additions or removals change this record.
         */
        private List<ContactsDetailEntity> users;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_at() {
            return notice_at;
        }

        public void setNotice_at(String notice_at) {
            this.notice_at = notice_at;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getMax_num() {
            return max_num;
        }

        public void setMax_num(int max_num) {
            this.max_num = max_num;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public void setIs_admin(int is_admin) {
            this.is_admin = is_admin;
        }

        public int getIs_edit() {
            return is_edit;
        }

        public void setIs_edit(int is_edit) {
            this.is_edit = is_edit;
        }

        public int getCan_search() {
            return can_search;
        }

        public void setCan_search(int can_search) {
            this.can_search = can_search;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }
    }
}

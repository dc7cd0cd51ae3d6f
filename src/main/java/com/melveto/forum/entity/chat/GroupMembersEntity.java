/*
 * Wraps an int ret, a text and a DataEntity with a list of ContactsDetailEntity users and an int
 * is_end.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupMembersEntity implements Serializable {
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

    public static class DataEntity implements Serializable {
        /**
         * Kept by reference and null until setUsers is called.
         */
        private List<ContactsDetailEntity> users;
        /**
         * An int stored as given, defaulting to 0 until setIs_end runs; nothing here derives it
         * from the size of users.
         */
        private int is_end;

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }
    }
}

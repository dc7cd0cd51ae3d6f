/*
 * Holds a reply of an int ret, a text and a list of letter groups. Each ContactsEntity pairs a
 * letter with the ContactsDetailEntity entries filed under it, so reading one contact goes from
 * data, to a group's list, to an entry.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupSelectContactsEntity implements Serializable {
    private int ret;
    private String text;
    private List<ContactsEntity> data;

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

    public List<ContactsEntity> getData() {
        return data;
    }

    public void setData(List<ContactsEntity> data) {
        this.data = data;
    }

    /**
     * Has the same shape as the ContactsEntity nested in PickAtUserEntity and
     * ResultContactsEntity, but it is a separate type, so none of them can be assigned to another.
     */
    public static class ContactsEntity implements Serializable {
        private String letter;
        private List<ContactsDetailEntity> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ContactsDetailEntity> getList() {
            return list;
        }

        public void setList(List<ContactsDetailEntity> list) {
            this.list = list;
        }
    }
}

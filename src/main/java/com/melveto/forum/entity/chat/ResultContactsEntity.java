/*
 * Holds a reply of an int ret, a text and a ContactsDataEntity that splits contacts in two. The
 * fixed list holds FixedEntity entries with target_val, nickname and avatar. The second list holds
 * letter groups, each with its ContactsDetailEntity entries. Fixed entries use their own fields
 * rather than ContactsDetailEntity, so code that shows both lists handles two element types. All
 * classes here implement Serializable.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class ResultContactsEntity implements Serializable {
    private int ret;
    private String text;
    private ContactsDataEntity data;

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

    public ContactsDataEntity getData() {
        return data;
    }

    public void setData(ContactsDataEntity data) {
        this.data = data;
    }

    public static class ContactsDataEntity implements Serializable {
        private List<FixedEntity> fixed;
        /**
         * Inside ContactsDataEntity, the name ContactsEntity means the nested
         * ResultContactsEntity.ContactsDataEntity.ContactsEntity, not the like-named classes in
         * other files. Imports or qualified names must pick the right one.
         */
        private List<ContactsEntity> list;

        public List<FixedEntity> getFixed() {
            return fixed;
        }

        public void setFixed(List<FixedEntity> fixed) {
            this.fixed = fixed;
        }

        public List<ContactsEntity> getList() {
            return list;
        }

        public void setList(List<ContactsEntity> list) {
            this.list = list;
        }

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

        public static class FixedEntity implements Serializable {
            /**
             * target_val is stored as a String. Like nickname and avatar, it is null until set.
             */
            private String target_val;
            private String nickname;
            private String avatar;

            public String getTarget_val() {
                return target_val;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}

/*
 * Parses the blocked-users reply. ret and text sit at the top level, and data is a list with one
 * BadMan entry per blocked user. Both the outer class and BadMan implement Serializable, so the
 * whole list can be serialized together.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of user/badman-list: the users I blocked.
 */
public class BlackListEntity implements Serializable {

    private int ret;
    private String text;
    /**
     * data is null until setData is called, so callers must check it before they iterate.
     */
    private List<BadMan> data;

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

    public List<BadMan> getData() {
        return data;
    }

    public void setData(List<BadMan> data) {
        this.data = data;
    }

    public static class BadMan implements Serializable {

        /**
         * user_id is an int, so an entry where it was never set reads as 0.
         */
        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * remove defaults to false and changes only through setRemove.
         */
        private boolean remove;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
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

        public boolean isRemove() {
            return remove;
        }

        public void setRemove(boolean remove) {
            this.remove = remove;
        }

    }

}

/*
 * Describes a module recommending users: a title with a show_title flag, a direct target, a login
 * flag and an ordered list of users, each with an id, a name, an avatar, a direct target, a login
 * flag and a follow state.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Master (user) recommend module. */
public class InfoFlowMasterEntity {

    private String title;
    private int show_title;
    private String direct;
    private int need_login;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        /**
         * Each user is identified by this int id, not by username; nothing here keeps ids unique
         * within the list.
         */
        private int user_id;
        private String username;
        private String avatar;
        private String direct;
        private int need_login;
        /**
         * The only boolean flag among these modules; it defaults to false, and its getter is
         * isFollow rather than getFollow, so bean-style property lookups name it follow.
         */
        private boolean follow;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public boolean isFollow() {
            return follow;
        }

        /**
         * Changes only this object; a follow made elsewhere is not reflected unless a caller sets
         * it here.
         */
        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}

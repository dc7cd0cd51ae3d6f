/*
 * Holds one hot-posts module as plain mutable data: a header with a title, a show_title value and
 * a direct string, plus a list of nested Item rows that each describe one post with its image,
 * author and avatar. No field is checked or derived, and each accessor reads or writes exactly one
 * field. Unset ints therefore read 0, and unset strings or the list read null.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Hot posts module. */
public class InfoFlowPaiHotEntity {

    private String title;
    private int show_title;
    private String direct;
    /**
     * The getter returns this same list reference and the setter stores whatever it is given, null
     * included, without a copy. Adding or removing rows through either one changes what every
     * holder of this entity sees.
     */
    private List<Item> items;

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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {

        private int id;
        private String image;
        private String author;
        private String avatar;
        private String direct;
        /**
         * This is a second direct string, separate from direct above; nothing in Item relates the
         * two, and either may be null on its own.
         */
        private String user_direct;
        private int need_login;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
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

        public String getUser_direct() {
            return user_direct;
        }

        public void setUser_direct(String user_direct) {
            this.user_direct = user_direct;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }
    }
}

/*
 * Holds one tasks module: header values for its title, show_title, direct string and need_login,
 * plus a list of task entries that each carry an id, title, image, direct string and need_login.
 * The class only stores values; every getter returns its field and every setter overwrites it.
 * Until set, ints read 0 and strings or the list read null.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Tasks module. */
public class InfoFlowTasksEntity {

    private String title;
    private int show_title;
    private String direct;
    /**
     * The header's login value is independent of the per-entry need_login fields; this class never
     * derives one from the other.
     */
    private int need_login;
    /**
     * The list is stored and returned by reference with no copy and no null check, so an empty
     * list and a null list stay distinct.
     */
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

        private int id;
        private String title;
        private String image;
        private String direct;
        /**
         * The int is stored as given, with no restriction to particular values.
         */
        private int need_login;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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
    }
}

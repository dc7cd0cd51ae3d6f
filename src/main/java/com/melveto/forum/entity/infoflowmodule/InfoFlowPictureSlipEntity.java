/*
 * Carries one sliding-pictures module as plain mutable data: header values for its title, layer,
 * direct string and login requirement, plus a list of ItemsBean entries with an icon, a title and
 * a subscript each. Every accessor only reads or writes its own field, so nothing is validated.
 * Unset int fields read 0 and unset strings or the list read null.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Sliding pictures module. */
public class InfoFlowPictureSlipEntity {

    private String title;
    private int show_title;
    /**
     * This is a plain int with no range enforced; the setter accepts any value, negatives
     * included.
     */
    private int show_layer;
    private String direct;
    /**
     * The header's need_login and each ItemsBean's need_login are separate fields, and nothing in
     * this class copies or combines one into the other.
     */
    private int need_login;
    /**
     * The list reference is stored and returned as is, without copying, so mutating it through the
     * getter changes this entity's contents.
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

    public int getShow_layer() {
        return show_layer;
    }

    public void setShow_layer(int show_layer) {
        this.show_layer = show_layer;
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
        private String icon;
        private String direct;
        private int need_login;
        /**
         * subscript is stored as given; no check limits it to any set of values.
         */
        private int subscript;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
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

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }
    }
}

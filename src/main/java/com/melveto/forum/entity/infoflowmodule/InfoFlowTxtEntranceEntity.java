/*
 * Holds one text-entrance module: a header with only a title and a show_title value, and a list of
 * text entries that each carry an id, title, desc, direct string, need_login and subscript. Unlike
 * several sibling modules, the header here has no direct string of its own. Accessors read or
 * write single fields with no checks.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Text entrance module. */
public class InfoFlowTxtEntranceEntity {

    private String title;
    private int show_title;
    /**
     * This list is stored and returned by reference, so an entry added through the getter becomes
     * part of this module.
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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {

        private int id;
        private String title;
        private String desc;
        private String direct;
        private int need_login;
        /**
         * subscript accepts any int; no range is checked.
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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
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

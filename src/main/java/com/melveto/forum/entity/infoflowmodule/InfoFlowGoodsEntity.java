/*
 * Describes a goods module for the info flow: a title with a show_title flag, a direct target, a
 * login flag and an ordered list of goods items. Each item carries an id, title, image, price, a
 * tag text with its colour, a direct target and its own login flag, all as plain fields with
 * accessors.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Goods module: a titled row of goods. */
public class InfoFlowGoodsEntity {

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

    /**
     * Items keep the list's order; the module and each item both carry direct and need_login, with
     * no rule here on which one wins.
     */
    public static class ItemsBean {

        private int id;
        private String title;
        private String image;
        /**
         * Price is a String, so it is shown as given; comparing or summing prices needs parsing
         * first.
         */
        private String price;
        private String tag_text;
        /**
         * A colour for the tag, kept as a String; nothing here checks its format, so a reader
         * parsing it must handle a malformed or null value.
         */
        private String tag_color;
        private String direct;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        public String getTag_color() {
            return tag_color;
        }

        public void setTag_color(String tag_color) {
            this.tag_color = tag_color;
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

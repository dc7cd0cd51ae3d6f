/*
 * Holds one banner module as a type code and a list of banner items, each with an id, image,
 * title, direct string, need_login and advert_show value. Accessors store and return values
 * unchanged.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Banner (view pager) module; type 1 main banner, 2 and 3 small banners. */
public class InfoFlowViewPagerAdEntity {

    /**
     * No check restricts type to particular values; any int is stored and returned as set, and an
     * unset type reads 0.
     */
    private int type;
    private List<Item> items;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
        private String title;
        private String direct;
        private int need_login;
        /**
         * advert_show is a plain int kept apart from need_login; nothing in Item relates the two.
         */
        private int advert_show;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public int getAdvert_show() {
            return advert_show;
        }

        public void setAdvert_show(int advert_show) {
            this.advert_show = advert_show;
        }
    }
}

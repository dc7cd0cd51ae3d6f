/*
 * Describes a picture block in the information flow: a title with a show flag, a link, a style
 * code, a login flag and a list of ItemsBean tiles. The outer getters return fields as stored, so
 * title and direct may be null, while ItemsBean's string getters replace null with an empty
 * string. need_login exists at both levels, and nothing here combines the two values.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

public class InfoFlowPictureMixEntity {

    private String title;// 标题
    /**
     * An int flag rather than a boolean; getTitle returns the title whatever this flag holds.
     */
    private int show_title; // 是否显示标题
    private String direct;
    private int style;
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

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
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
     * One tile in the block; its int fields are 0 when never set and have no range checks.
     */
    public static class ItemsBean {

        private int id;// id
        private String title;// 标题
        private String icon;// 图片
        private String direct;// 跳转
        private int advert_id;// 广告ID
        private int need_login;// 是否需要登录
        /**
         * Kept as an int code; no constants for its values are defined here.
         */
        private int subscript; // 角标

        private String desc;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            // Null becomes an empty string, so a tile with no title yields "" rather than null;
            // getIcon, getDirect and getDesc follow the same rule.
            if (title != null)
                return title;
            return "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            if (icon != null)
                return icon;
            return "";
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDirect() {
            if (direct != null)
                return direct;
            return "";
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getAdvert_id() {
            return advert_id;
        }

        public void setAdvert_id(int advert_id) {
            this.advert_id = advert_id;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public String getDesc() {
            if (desc != null)
                return desc;
            return "";
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}

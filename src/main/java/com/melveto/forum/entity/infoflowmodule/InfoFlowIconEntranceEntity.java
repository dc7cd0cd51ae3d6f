/*
 * Describes an icon entrance module: a title with a show_title flag, an icon_style, a grid shape
 * of item_per_row by row_num and a flat list of icon items. The items are not grouped here. The
 * grid numbers are kept beside the flat list, and nothing checks that they are positive or that
 * the list fits them.
 */
package com.melveto.forum.entity.infoflowmodule;

import java.util.List;

/** Icon entrance module: pages of icons, rows times items per row. */
public class InfoFlowIconEntranceEntity {

    private String title;
    private int show_title;
    /**
     * An int style code with no meaning given here; unset reads as 0.
     */
    private int icon_style;
    /**
     * For item_per_row 4 and row_num 2, one grid holds 4 × 2 = 8 icons; a zero in either gives 0,
     * so code dividing the item count by this product must guard against it.
     */
    private int item_per_row;
    private int row_num;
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

    public int getIcon_style() {
        return icon_style;
    }

    public void setIcon_style(int icon_style) {
        this.icon_style = icon_style;
    }

    public int getItem_per_row() {
        return item_per_row;
    }

    public void setItem_per_row(int item_per_row) {
        this.item_per_row = item_per_row;
    }

    public int getRow_num() {
        return row_num;
    }

    public void setRow_num(int row_num) {
        this.row_num = row_num;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Has the card item's fields except desc, as a separate type.
     */
    public static class Item {

        private int id;
        private String title;
        private String icon;
        private String direct;
        private int need_login;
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

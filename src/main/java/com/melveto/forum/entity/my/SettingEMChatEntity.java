/*
 * Wraps a status code, a message text and a list of alert items, each a small nested bean. The
 * outer class and the item class are both plain mutable holders with no logic.
 */
package com.melveto.forum.entity.my;

import java.util.List;

/**
 * Reply of message/alert-set-list (and message/alert-set-change): data lists the chat alert items,
 * each with its number, its name and whether its notices are ignored.
 */
public class SettingEMChatEntity {

    private int ret;
    private String text;
    private List<SettingEMChatData> data;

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

    public List<SettingEMChatData> getData() {
        return data;
    }

    public void setData(List<SettingEMChatData> data) {
        this.data = data;
    }

    public static class SettingEMChatData {
        private int item;
        /**
         * Starts as an empty string rather than null, so getItem_name returns a non-null value
         * unless setItem_name is called with null.
         */
        private String item_name = "";
        /**
         * Defaults to false, so an item reads as not ignored until setIgnore_notice(true) is
         * called.
         */
        private boolean ignore_notice;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public boolean isIgnore_notice() {
            return ignore_notice;
        }

        public void setIgnore_notice(boolean ignore_notice) {
            this.ignore_notice = ignore_notice;
        }
    }
}

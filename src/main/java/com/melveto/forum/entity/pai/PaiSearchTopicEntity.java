/*
 * Holds one page of topic search results: a status code, a message and a list of matches, each
 * carrying id, name, icon and a count as text. Every accessor only stores or returns a field, so
 * any checking or conversion is left to callers.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of side/search-topic: topics whose name matches, one page.
 */
public class PaiSearchTopicEntity {

    /**
     * An int, so a status that was never set reads as 0 rather than null.
     */
    private int ret;
    private String text;
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {

        private int id;
        private String name;
        private String icon;
        /**
         * The count is kept as text, so it cannot be compared or summed without parsing first.
         */
        private String num_str;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNum_str() {
            return num_str;
        }

        public void setNum_str(String num_str) {
            this.num_str = num_str;
        }
    }
}

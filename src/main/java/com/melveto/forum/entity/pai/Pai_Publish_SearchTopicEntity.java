/*
 * Holds the topics offered while writing a post: status code, message and a list whose entries
 * hold id, name, icon and an introduction. Nothing here filters or checks the entries; each setter
 * stores its argument as is.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of side/post-search-topic: topics to pick for a new post.
 */
public class Pai_Publish_SearchTopicEntity {

    private int ret;
    private String text;
    /**
     * The setter keeps the caller's list itself, not a copy, so later edits to that list change
     * this object too.
     */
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
         * Null when never set, so a row that shows it should allow for that.
         */
        private String introduce;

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

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}

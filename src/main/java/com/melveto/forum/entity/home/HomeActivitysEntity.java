/*
 * Holds the home/activities reply: ret and text sit beside a list of DataEntity rows, one per
 * activity. The class keeps its own ret and text instead of extending BaseResultEntity, and has no
 * logic. Each row is a flat set of display text, link fields and int flags that stay 0 until set.
 */
package com.melveto.forum.entity.home;

import java.util.List;

/** Reply of home/activities: a page of activities. */
public class HomeActivitysEntity {

    private int ret;
    private String text;
    /**
     * data is a List directly, not a wrapper object as in the other home replies, and is null
     * until set.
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

    /**
     * One activity row; every field is independent, and nothing here checks that a row's fields
     * agree with each other.
     */
    public static class DataEntity {

        private int id;
        private String name;
        private String cover;
        private String time_str;
        private String category_name;
        /**
         * category_color is kept as raw text; nothing here converts it to a colour value.
         */
        private String category_color;
        /**
         * like_num is a String even though it reads as a count, so a caller doing arithmetic must
         * parse it and handle text that isn't a number.
         */
        private String like_num;
        /**
         * status, is_ad, belong_type, belong_id and is_skip are ints that stay 0 when never set,
         * so an explicit 0 cannot be told apart from a missing value.
         */
        private int status;
        private int is_ad;
        private int belong_type;
        private int belong_id;
        /**
         * url and direct_url are separate fields; this class doesn't choose between them.
         */
        private String url;
        private int is_skip;
        private String direct_url;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTime_str() {
            return time_str;
        }

        public void setTime_str(String time_str) {
            this.time_str = time_str;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_color() {
            return category_color;
        }

        public void setCategory_color(String category_color) {
            this.category_color = category_color;
        }

        public String getLike_num() {
            return like_num;
        }

        public void setLike_num(String like_num) {
            this.like_num = like_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getBelong_type() {
            return belong_type;
        }

        public void setBelong_type(int belong_type) {
            this.belong_type = belong_type;
        }

        public int getBelong_id() {
            return belong_id;
        }

        public void setBelong_id(int belong_id) {
            this.belong_id = belong_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_skip() {
            return is_skip;
        }

        public void setIs_skip(int is_skip) {
            this.is_skip = is_skip;
        }

        public String getDirect_url() {
            return direct_url;
        }

        public void setDirect_url(String direct_url) {
            this.direct_url = direct_url;
        }
    }
}

/*
 * Holds ret, text and a list of DataBean ads. Each ad is a flat bean of an id, a picture, an ad
 * flag and three target fields, with plain accessors only.
 */
package com.melveto.forum.entity.pai;

import java.util.List;

/**
 * Answer of meet/recommend-ad: the ads of the friend page.
 */
public class PaiFriendRecommendAdEntity {

    private int ret;
    private String text;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ad: its picture and the target it opens (to_type, to_id, url).
     */
    public static class DataBean {

        private int id;
        private String img;
        /**
         * An int flag rather than a boolean, so it is tested against a number; it reads 0 until
         * set.
         */
        private int is_ad;
        /**
         * An int code with no constants in this class. Which of to_id and url applies for a given
         * code is not decided here.
         */
        private int to_type;
        /**
         * A String even where it holds a numeric id, so it must be parsed before being used as a
         * number.
         */
        private String to_id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getTo_type() {
            return to_type;
        }

        public void setTo_type(int to_type) {
            this.to_type = to_type;
        }

        public String getTo_id() {
            return to_id;
        }

        public void setTo_id(String to_id) {
            this.to_id = to_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

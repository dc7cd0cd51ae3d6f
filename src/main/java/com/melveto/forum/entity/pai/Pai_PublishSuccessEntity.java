/*
 * Models the server reply to a publish request: a ret code, a text message and a data object
 * holding the new post's id and its sharing details.
 */
package com.melveto.forum.entity.pai;

/**
 * Description: <发布的返回结果实体类>
 */
public class Pai_PublishSuccessEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Groups what comes back about the created post: its id, share link and image, and the direct
     * value.
     */
    public static class DataEntity {

        private int id;
        private String share_url;
        private String share_img;
        private String direct;          //直接跳转
        public void setId(int id) {
            this.id = id;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public int getId() {
            return id;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_img() {
            return share_img;
        }

        /**
         * Returns "" when no direct value was set, so callers can use the result without a null
         * check.
         */
        public String getDirect() {
            if (direct != null) {
                return direct;
            } else {
                return "";
            }
        }
        public void setDirect(String direct) {
            this.direct = direct;
        }

    }
}

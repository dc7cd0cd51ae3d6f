/*
 * Holds a ret code, a text and a list of gift records; the wrapper's text and every String field
 * of a record fall back to "" when null.
 */
package com.melveto.forum.entity.wallet;

import java.util.List;

public class MyGiftDetailEntity {

    private int ret;
    private String text;
    /**
     * Stored and returned as the same List reference, with no copy and no fallback. getData can
     * therefore return null, and changes made through the returned list show up here.
     */
    private List<MyGiftDeatilData> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        if (text!=null){
            return text;
        }
        return "";
    }

    public List<MyGiftDeatilData> getData() {
        return data;
    }

    public void setData(List<MyGiftDeatilData> data) {
        this.data = data;
    }

    /**
     * Record class named MyGiftDeatilData; its five fields are plain strings with no format
     * checks.
     */
    public static class MyGiftDeatilData {

        private String cover;
        private String title;
        private String url;
        private String from;
        private String date;

        public String getCover() {
            if (cover!=null){
                return cover;
            }
            return "";
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            if (title!=null){
                return title;
            }
            return "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * A null url reads as "", so a caller testing for a missing link must check for an empty
         * string rather than null.
         */
        public String getUrl() {
            if (url!=null){
                return url;
            }
            return "";
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFrom() {
            if (from!=null){
                return from;
            }
            return "";
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getDate() {
            if (date!=null){
                return date;
            }
            return "";
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}

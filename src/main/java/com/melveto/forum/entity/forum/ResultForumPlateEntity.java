/*
 * Holds a result listing threads: a ret value and text, then data as a list of thread summaries,
 * each with its own list of images. Unlike the other results here, data is a List directly rather
 * than an object wrapping one. All members are plain fields with getters and setters, so counts
 * arrive as stored and nothing is checked.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class ResultForumPlateEntity {
    private int ret;
    private String text;
    /**
     * getData returns this list itself and null if it was never set, so loops over it need a null
     * check.
     */
    private List<ForumPlateEntity> data;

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

    public List<ForumPlateEntity> getData() {
        return data;
    }

    public void setData(List<ForumPlateEntity> data) {
        this.data = data;
    }


    public static class ForumPlateEntity {
        /**
         * An int like the tid in ResultPublishForumEntity.DataEntity, so a freshly published
         * thread can be matched in this list by plain equality.
         */
        private int tid;
        private String subject;
        private String author;
        /**
         * Kept as the raw String; no parsing or time zone handling is done here.
         */
        private String postdate;
        private int hits;
        private int replies;
        /**
         * A String while hits and replies are ints, so summing or comparing it needs
         * Integer.parseInt, which throws on non-numeric text.
         */
        private String attnum;
        private int redpkg;
        private int special;
        private int show_ad;
        /**
         * Null or empty when no images were set; each entry carries only an attachurl.
         */
        private List<ImgsEntity> imgs;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public String getAttnum() {
            return attnum;
        }

        public void setAttnum(String attnum) {
            this.attnum = attnum;
        }

        public int getRedpkg() {
            return redpkg;
        }

        public void setRedpkg(int redpkg) {
            this.redpkg = redpkg;
        }

        public int getSpecial() {
            return special;
        }

        public void setSpecial(int special) {
            this.special = special;
        }

        public int getShow_ad() {
            return show_ad;
        }

        public void setShow_ad(int show_ad) {
            this.show_ad = show_ad;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }


        public static class ImgsEntity {
            private String attachurl;

            public String getAttachurl() {
                return attachurl;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }
        }
    }
}

/*
 * Holds the reply for one forum column: ret and text sit beside data, which pairs a ForumEntity
 * describing the forum with a list of ThreadEntity rows, each carrying its own image list. There
 * is no logic; every value is set from outside and returned as stored.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/** Reply of a forum column: its plate and a page of threads. */
public class HomeForumEntity {

    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * DataEntity is Serializable while HomeForumEntity is not, so code using Java serialization
     * has to write getData() rather than the whole reply, or it gets NotSerializableException.
     */
    public static class DataEntity implements Serializable {

        /**
         * serialVersionUID stays 1L; compatible field additions still read back from older streams
         * with default values, while a changed field type fails on read.
         */
        private static final long serialVersionUID = 1L;

        private ForumEntity forum;
        /**
         * threads is null until set; it and forum are independent, so a reply may carry one
         * without the other.
         */
        private List<ThreadEntity> threads;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<ThreadEntity> getThreads() {
            return threads;
        }

        public void setThreads(List<ThreadEntity> threads) {
            this.threads = threads;
        }

        public static class ForumEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * fid is an int and fname, descrip and logo are plain Strings; nothing here checks
             * that logo holds a usable address.
             */
            private int fid;
            private String fname;
            private String descrip;
            private String logo;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }

        /**
         * One thread row; tid, special and redpkg are ints that stay 0 when unset, while hits,
         * postdate and attnum are Strings as received.
         */
        public static class ThreadEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            private int tid;
            private String subject;
            private String author;
            private String hits;
            private String postdate;
            /**
             * attnum is a String count held apart from imgs, and nothing keeps them in step, for
             * example attnum "2" with imgs null; code that uses attnum to index imgs must guard
             * both.
             */
            private String attnum;
            private int special;
            private int redpkg;
            /**
             * imgs may be null or empty; each element wraps a single url string.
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

            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getPostdate() {
                return postdate;
            }

            public void setPostdate(String postdate) {
                this.postdate = postdate;
            }

            public String getAttnum() {
                return attnum;
            }

            public void setAttnum(String attnum) {
                this.attnum = attnum;
            }

            public int getSpecial() {
                return special;
            }

            public void setSpecial(int special) {
                this.special = special;
            }

            public int getRedpkg() {
                return redpkg;
            }

            public void setRedpkg(int redpkg) {
                this.redpkg = redpkg;
            }

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }

            /**
             * ImgsEntity is Serializable so a ThreadEntity with images can be serialized; each
             * element of imgs is written along with its thread.
             */
            public static class ImgsEntity implements Serializable {

                private static final long serialVersionUID = 1L;

                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}

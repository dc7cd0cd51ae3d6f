/*
 * The outer class declares no fields or methods and serves only to name DataEntity. A DataEntity
 * describes one thread: ids, subject, forum name, author id, name and icon, a post date string,
 * hit and reply counts, and a list of image entries that each hold one attachment url. All values
 * are stored and returned as given.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class Forum_48HotActivityEntity {

    /**
     * Static, so it is created directly as Forum_48HotActivityEntity.DataEntity without an outer
     * instance.
     */
    public static class DataEntity {
        private int tid;
        private int fid;
        private String subject;
        private String forumname;
        private int authorid;
        private String author;
        private String authoricon;
        /**
         * Kept as a String; nothing here parses it or checks its format.
         */
        private String postdate;
        /**
         * hits and replies are plain ints that read 0 when never set, so 0 cannot be told apart
         * from a missing count.
         */
        private int hits;
        private int replies;
        /**
         * Null until set; the list is stored and returned without copying, so callers share the
         * same list object.
         */
        private List<ImgsEntity> imgs;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getForumname() {
            return forumname;
        }

        public void setForumname(String forumname) {
            this.forumname = forumname;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthoricon() {
            return authoricon;
        }

        public void setAuthoricon(String authoricon) {
            this.authoricon = authoricon;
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

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }


        /**
         * Wraps a single url string, so the first image url is read as
         * getImgs().get(0).getAttachurl() after checking the list is non-null and non-empty.
         */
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

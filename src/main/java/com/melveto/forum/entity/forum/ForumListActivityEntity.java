/*
 * Holds a forum list reply: an int ret, a text and a DataEntity. The DataEntity bundles forum
 * entries, sort entries, the int settings is_sort, top_limit and default_order, a ThemeTypeEntity,
 * thread entries and topped entries. Reading a thread goes through getData(), then getThread(),
 * then an element, and its pictures go one level further through getImgs(). Each of these steps
 * returns null until set. None of the classes here implements Serializable. ThreadEntity also
 * carries uploadItemDBId and state beside its thread values.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class ForumListActivityEntity {
    private int ret;
    private String text;
    /**
     * data is null until set, so reading any of the lists starts with a null check here.
     */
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


    public static class DataEntity {
        private List<ForumEntity> forum;
        /**
         * sort is a list of SortEntity, which declares no fields, so its elements carry nothing.
         * Only the list's size and presence are visible.
         */
        private List<SortEntity> sort;
        /**
         * is_sort, top_limit and default_order are plain ints with no range enforced here. Each
         * reads 0 when unset, which looks the same as an explicit 0.
         */
        private int is_sort;
        private int top_limit;
        private int default_order;
        /**
         * type uses ThemeTypeEntity, the same class that ForumInitEntity carries, so a change to
         * it affects both replies.
         */
        private ThemeTypeEntity type;
        private List<ThreadEntity> thread;
        /**
         * topped holds Topped entries with only a tid and a subject, lighter than ThreadEntity.
         * The two lists are separate, and nothing here stops one tid from appearing in both.
         */
        private List<Topped> topped;

        public List<ForumEntity> getForum() {
            return forum;
        }

        public void setForum(List<ForumEntity> forum) {
            this.forum = forum;
        }

        public List<SortEntity> getSort() {
            return sort;
        }

        public void setSort(List<SortEntity> sort) {
            this.sort = sort;
        }

        public int getIs_sort() {
            return is_sort;
        }

        public void setIs_sort(int is_sort) {
            this.is_sort = is_sort;
        }

        public int getTop_limit() {
            return top_limit;
        }

        public void setTop_limit(int top_limit) {
            this.top_limit = top_limit;
        }

        public int getDefault_order() {
            return default_order;
        }

        public void setDefault_order(int default_order) {
            this.default_order = default_order;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }

        public List<ThreadEntity> getThread() {
            return thread;
        }

        public void setThread(List<ThreadEntity> thread) {
            this.thread = thread;
        }

        public List<Topped> getTopped() {
            return topped;
        }

        public void setTopped(List<Topped> topped) {
            this.topped = topped;
        }


        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String descrip;
            /**
             * favors is a String while isfavor is an int, so one can't stand in for the other, and
             * any count taken from favors needs parsing.
             */
            private String favors;
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * Has no fields or methods, so a list of these yields only a count.
         */
        public static class SortEntity {
        }

        public static class ThreadEntity {
            /**
             * uploadItemDBId is a boxed Long, so it can be null. Unboxing it into a long without a
             * check throws NullPointerException.
             */
            private Long uploadItemDBId;
            /**
             * state is an int with no values defined in this class. Unset, it reads 0.
             */
            private int state;
            private int tid;
            private int fid;
            private String subject;
            private int authorid;
            private String author;
            /**
             * postdate and lastdate are Strings, so ordering threads by time needs the caller to
             * parse them.
             */
            private String postdate;
            /**
             * hits is an int but replies and attnum are Strings, so this thread's counts come in
             * mixed types. The String ones need parsing before any arithmetic.
             */
            private int hits;
            private String replies;
            private String icon;
            private String fname;
            private int threadtype;
            private String lastdate;
            private String attnum;
            /**
             * redpkg, special and threadtype are ints with no ranges enforced. Unset, they read 0.
             */
            private int redpkg;
            private int special;
            /**
             * imgs is null until set. ImgsEntity is nested inside ThreadEntity, so outside this
             * file it is named ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity.
             */
            private List<ImgsEntity> imgs;

            public Long getUploadItemDBId() {
                return uploadItemDBId;
            }

            public void setUploadItemDBId(Long uploadItemDBId) {
                this.uploadItemDBId = uploadItemDBId;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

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

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public int getThreadtype() {
                return threadtype;
            }

            public void setThreadtype(int threadtype) {
                this.threadtype = threadtype;
            }

            public String getLastdate() {
                return lastdate;
            }

            public void setLastdate(String lastdate) {
                this.lastdate = lastdate;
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

            public List<ImgsEntity> getImgs() {
                return imgs;
            }

            public void setImgs(List<ImgsEntity> imgs) {
                this.imgs = imgs;
            }


            public static class ImgsEntity {
                private String attachurl;
                /**
                 * width and height read 0 when unset, so sizing an image from them must guard
                 * against zero before dividing.
                 */
                private int width;
                private int height;

                public String getAttachurl() {
                    return attachurl;
                }

                public void setAttachurl(String attachurl) {
                    this.attachurl = attachurl;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }

        /**
         * Topped is a static nested class, so it can be created without a DataEntity instance. tid
         * reads 0 and subject reads null until set.
         */
        public static class Topped {
            private int tid;
            private String subject;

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
        }
    }
}

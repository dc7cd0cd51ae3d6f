/*
 * Holds a response made of an int, a text and a list of UserDynamicEntity records. Each record
 * carries ids, counters, display strings and three lists of nested media descriptors. All four
 * classes are plain mutable holders: each field is private with a public getter and setter, and no
 * method validates, copies or derives anything. Objects are filled through the setters, or by any
 * tool that writes bean properties, and then read back through the getters in any order. Fields
 * left unset keep Java defaults, so ints read 0 and Strings and Lists read null.
 */
package com.melveto.forum.entity.my;

import java.util.List;

/**
 * Getter and setter names follow the JavaBeans pattern, so a tool that maps bean properties sees
 * ret, text and data. Renaming an accessor renames the property such a tool looks for.
 */
public class ResultUserDynamicEntity {


    /**
     * ret and text are returned exactly as set; nothing in this class checks ret or reads text.
     */
    private int ret;
    private String text;
    /**
     * setData stores the reference it is given, so changes made later through that reference show
     * up in getData. A null list is stored and returned as null.
     */
    private List<UserDynamicEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(List<UserDynamicEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public List<UserDynamicEntity> getData() {
        return data;
    }

    /**
     * Declared static, so other code can create it with new
     * ResultUserDynamicEntity.UserDynamicEntity() without an outer instance. It has only the
     * implicit public no-argument constructor.
     */
    public static class UserDynamicEntity {

        /**
         * This aid is a separate field from ImgsEntity.aid; no code here links the two.
         */
        private int aid;
        private int tid;
        private int source;
        private int fid;
        private String fname;
        private String author;
        /**
         * authorid is an int kept apart from the String author; setting one never updates the
         * other.
         */
        private int authorid;
        private int gender;
        private int pingcount;
        private int replies;
        private int degest;
        private int ifupload;
        private int topped;
        private String subject;
        private String dateline;
        private String lastdate;
        private String lastposter;
        private String special;
        private int isfriend;
        private int vipid;
        private String face;
        private String typetitle;
        private String content;
        /**
         * Underscored names such as from_name, date_year and is_liked keep their underscores in
         * both the field and the accessors (getFrom_name), so the bean property name is the
         * underscored one. Switching to camelCase accessors would change that property name.
         */
        private String from_name;
        private int from_id;
        /**
         * Stored and returned like every other field; nothing in these classes sorts by it.
         */
        private int tmpSort;
        private int type;
        private int threadtype;
        /**
         * imgs, attaches and video are three separate lists with three different element types.
         * Each stays null until its setter is called, so a caller iterating one must check it for
         * null first.
         */
        private List<ImgsEntity> imgs;
        private List<ImageEntity> attaches;
        /**
         * imgcount and hits are Strings while replies and pingcount are ints, so a caller that
         * needs a number must parse them. For example, "12" comes back as text, and
         * Integer.parseInt is needed to get 12.
         */
        private String imgcount;
        private String hits;
        private List<VideoEntity> video;
        /**
         * date_year, date_day, date_month and show_year are stored independently of dateline and
         * lastdate. No method derives one from another, so setting dateline leaves them unchanged.
         */
        private String date_year;
        private String date_day;
        private String date_month;
        private int is_liked;
        private int layouttype;
        private String show_year;

        public String getShow_year() {
            return show_year;
        }

        public void setShow_year(String show_year) {
            this.show_year = show_year;
        }

        public String getDate_year() {
            return date_year;
        }

        public void setDate_year(String date_year) {
            this.date_year = date_year;
        }

        public String getDate_day() {
            return date_day;
        }

        public void setDate_day(String date_day) {
            this.date_day = date_day;
        }

        public String getDate_month() {
            return date_month;
        }

        public void setDate_month(String date_month) {
            this.date_month = date_month;
        }

        public List<ImageEntity> getAttaches() {
            return attaches;
        }

        public void setAttaches(List<ImageEntity> attaches) {
            this.attaches = attaches;
        }

        public List<VideoEntity> getVideo() {
            return video;
        }

        public void setVideo(List<VideoEntity> video) {
            this.video = video;
        }

        public int getLayouttype() {
            return layouttype;
        }

        public void setLayouttype(int layouttype) {
            this.layouttype = layouttype;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public String getImgcount() {
            return imgcount;
        }

        public void setImgcount(String imgcount) {
            this.imgcount = imgcount;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setFname(String fname) {
            this.fname = fname;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setPingcount(int pingcount) {
            this.pingcount = pingcount;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public void setDegest(int degest) {
            this.degest = degest;
        }

        public void setIfupload(int ifupload) {
            this.ifupload = ifupload;
        }

        public void setTopped(int topped) {
            this.topped = topped;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setLastdate(String lastdate) {
            this.lastdate = lastdate;
        }

        public void setLastposter(String lastposter) {
            this.lastposter = lastposter;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public void setIsfriend(int isfriend) {
            this.isfriend = isfriend;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setTypetitle(String typetitle) {
            this.typetitle = typetitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFrom_name(String from_name) {
            this.from_name = from_name;
        }

        public void setFrom_id(int from_id) {
            this.from_id = from_id;
        }

        public void setTmpSort(int tmpSort) {
            this.tmpSort = tmpSort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setThreadtype(int threadtype) {
            this.threadtype = threadtype;
        }


        /**
         * Stores the list reference as given, the same way setAttaches and setVideo do.
         */
        public void setImgs(List<ImgsEntity> imgs) {
            this.imgs = imgs;
        }

        public int getAid() {
            return aid;
        }

        public int getTid() {
            return tid;
        }

        public int getSource() {
            return source;
        }

        public int getFid() {
            return fid;
        }

        public String getFname() {
            return fname;
        }

        public String getAuthor() {
            return author;
        }

        public int getAuthorid() {
            return authorid;
        }

        public int getGender() {
            return gender;
        }

        public int getPingcount() {
            return pingcount;
        }

        public int getReplies() {
            return replies;
        }

        public int getDegest() {
            return degest;
        }

        public int getIfupload() {
            return ifupload;
        }

        public int getTopped() {
            return topped;
        }

        public String getSubject() {
            return subject;
        }

        public String getDateline() {
            return dateline;
        }

        public String getLastdate() {
            return lastdate;
        }

        public String getLastposter() {
            return lastposter;
        }

        public String getSpecial() {
            return special;
        }

        public int getIsfriend() {
            return isfriend;
        }

        public int getVipid() {
            return vipid;
        }

        public String getFace() {
            return face;
        }

        public String getTypetitle() {
            return typetitle;
        }

        public String getContent() {
            return content;
        }

        public String getFrom_name() {
            return from_name;
        }

        public int getFrom_id() {
            return from_id;
        }

        public int getTmpSort() {
            return tmpSort;
        }

        public int getType() {
            return type;
        }

        public int getThreadtype() {
            return threadtype;
        }

        public List<ImgsEntity> getImgs() {
            return imgs;
        }

        /**
         * width and height are ints here, unlike the String width and height of ImageEntity and
         * VideoEntity. Moving a size between these classes therefore needs a conversion; for
         * example, Integer.parseInt("640") gives 640, and String.valueOf(640) goes back.
         */
        public static class ImgsEntity {

            private int aid;
            private String attachurl;
            private int width;
            private int height;
            /**
             * big_url sits beside attachurl, and no code chooses between them; each is read only
             * through its own getter.
             */
            private String big_url;


            public void setAid(int aid) {
                this.aid = aid;
            }

            public void setAttachurl(String attachurl) {
                this.attachurl = attachurl;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getAid() {
                return aid;
            }

            public String getAttachurl() {
                return attachurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getBig_url() {
                return big_url;
            }

            public void setBig_url(String big_url) {
                this.big_url = big_url;
            }
        }
        /**
         * Every field here is a String, including width, height and num, so a missing value reads
         * as null rather than 0.
         */
        public static class ImageEntity {
            private String url;
            private String width;
            private String height;
            private String num;
            private String type;
            private String big_url;

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getBig_url() {
                return big_url;
            }

            public void setBig_url(String big_url) {
                this.big_url = big_url;
            }
        }
        /**
         * Like ImageEntity it holds only Strings, time_length included. No arithmetic is done
         * here, so a caller comparing or formatting lengths must convert the text first.
         */
        public static class VideoEntity {
            private String width;
            private String height;
            private String type;
            private String url;
            private String time_length;

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTime_length() {
                return time_length;
            }

            public void setTime_length(String time_length) {
                this.time_length = time_length;
            }
        }
    }
}

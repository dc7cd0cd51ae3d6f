/*
 * Three-level mutable structure. The outer object holds an int ret, a text string and a Data. Data
 * holds a String that is also named data, plus a Params. Params gathers thread values: ids, a
 * title, direct, several int flags and counters, and three share strings. Each level is a static
 * nested class with plain accessors and no checks, so any nested object may be null. A reader must
 * test each step, as in getData().getParams().getTid().
 */
package com.melveto.forum.entity.forum;

public class PostStringEntity {
    private int ret;
    private String text;
    /**
     * Null until set; getData() then returns null, and calling getParams() on it throws.
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Shares its name with the String field data inside it, so getData() on the outer class
     * returns this type, while getData() here returns a String.
     */
    public static class Data {
        private String data;
        private Params params;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }


        /**
         * Int fields read 0 when never set, so a tid or fid of 0 cannot be told apart from an
         * absent one.
         */
        public static class Params {
            private int tid;
            private int fid;
            private int touid;
            private String threadTitle;
            private String direct;
            /**
             * Flags are stored as ints rather than booleans, so any value is accepted; nothing
             * limits them to 0 or 1.
             */
            private int is_can_del;
            private int is_delete;
            private int isfavor;
            private int isping;
            /**
             * package_id and package_status are independent ints; the class does not check that
             * they belong together.
             */
            private int package_id;
            private int package_status;
            private int replies;
            /**
             * The three share strings are stored separately; nothing here derives sharelink from
             * tid or from any other field.
             */
            private String sharecontent;
            private String shareimg;
            private String sharelink;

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

            public int getTouid() {
                return touid;
            }

            public void setTouid(int touid) {
                this.touid = touid;
            }

            public String getThreadTitle() {
                return threadTitle;
            }

            public void setThreadTitle(String threadTitle) {
                this.threadTitle = threadTitle;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public int getIs_can_del() {
                return is_can_del;
            }

            public void setIs_can_del(int is_can_del) {
                this.is_can_del = is_can_del;
            }

            public int getIs_delete() {
                return is_delete;
            }

            public void setIs_delete(int is_delete) {
                this.is_delete = is_delete;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }

            public int getIsping() {
                return isping;
            }

            public void setIsping(int isping) {
                this.isping = isping;
            }

            public int getPackage_id() {
                return package_id;
            }

            public void setPackage_id(int package_id) {
                this.package_id = package_id;
            }

            public int getPackage_status() {
                return package_status;
            }

            public void setPackage_status(int package_status) {
                this.package_status = package_status;
            }

            public int getReplies() {
                return replies;
            }

            public void setReplies(int replies) {
                this.replies = replies;
            }

            public String getSharecontent() {
                return sharecontent;
            }

            public void setSharecontent(String sharecontent) {
                this.sharecontent = sharecontent;
            }

            public String getShareimg() {
                return shareimg;
            }

            public void setShareimg(String shareimg) {
                this.shareimg = shareimg;
            }

            public String getSharelink() {
                return sharelink;
            }

            public void setSharelink(String sharelink) {
                this.sharelink = sharelink;
            }
        }
    }
}

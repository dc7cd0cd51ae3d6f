/*
 * Carries a start-up advert response: a ret code and text message plus a list of StartAdDataEntity
 * records, each with a target, image address, display time, full-screen flag, start and end times,
 * an advert flag and a type. The outer object only stores and returns what its setters receive.
 * The one derived behaviour is that getAttach_url turns a missing image address into an empty
 * string.
 */
package com.melveto.forum.entity.home;

import java.util.List;

public class StartAdEntity {

    /**
     * The status code and message sit beside the data list; nothing here checks ret before data is
     * read, so any such check is left to the caller.
     */
    private int ret;
    private String text;
    private List<StartAdDataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRet() {
        return this.ret;
    }

    public String getText() {
        return this.text;
    }

    public List<StartAdDataEntity> getData() {
        return data;
    }

    public void setData(List<StartAdDataEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list is printed under the label datas, not data, and each element appears through
        // StartAdDataEntity.toString via the list's own toString; a null list prints as null.
        return "StartAdEntity{" + "ret=" + ret + ", text='" + text + '\'' + ", datas=" + data + '}';
    }

    public static class StartAdDataEntity {
        private String direct; // 跳转地址
        private String attach_url; // 图片地址
        private int show_time; // 显示时间
        private int is_full_screen; // 是否全屏
        /**
         * Start and end are longs with no check that start comes before end; their unit is not
         * fixed by this class.
         */
        private long start_time; //开始时间
        private long end_time;  // 结束时间
        private int is_ad; // 是否为广告
        private int type;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getAttach_url() {
            // A null address becomes an empty string, so callers can test isEmpty without a null
            // check; toString still prints the raw field, which shows null.
            if (attach_url == null) {
                return "";
            }
            return attach_url;
        }

        public void setAttach_url(String attach_url) {
            this.attach_url = attach_url;
        }

        public int getShow_time() {
            return show_time;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public int getIs_full_screen() {
            return is_full_screen;
        }

        public void setIs_full_screen(int is_full_screen) {
            this.is_full_screen = is_full_screen;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getIs_ad() {
            return is_ad;
        }

        public void setIs_ad(int is_ad) {
            this.is_ad = is_ad;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "StartAdDataEntity{" + "direct='" + direct + '\'' + ", attach_url='" + attach_url + '\'' + ", show_time=" + show_time + ", is_full_screen=" + is_full_screen + ", start_time=" + start_time + ", end_time=" + end_time + ", is_ad=" + is_ad + ", type=" + type + '}';
        }
    }
}

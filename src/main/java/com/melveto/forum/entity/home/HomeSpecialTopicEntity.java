/*
 * Wraps one reply for a special topic: a ret code and text next to a data block with the topic's
 * info, share data, tags, a page of info-flow rows and a last_time cursor. Only the nested data
 * classes implement Serializable, so HomeSpecialTopicData can be serialized on its own but the
 * wrapper cannot. The class checks nothing: data is null until set, and ret is stored without
 * being read here.
 */
package com.melveto.forum.entity.home;

import java.io.Serializable;
import java.util.List;

/** Reply of subject/index: a special topic's info, share, tags and a page of rows. */
public class HomeSpecialTopicEntity {

    /**
     * Neither ret nor text is interpreted here; this class does not decide which values count as
     * success.
     */
    private int ret;
    private String text;
    private HomeSpecialTopicData data;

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

    public HomeSpecialTopicData getData() {
        return data;
    }

    public void setData(HomeSpecialTopicData data) {
        this.data = data;
    }

    /**
     * Reuses HomeSubjectShareEntity for share and InfoFlowEntity for rows, so changes to those
     * types change this payload too.
     */
    public static class HomeSpecialTopicData implements Serializable {

        private static final long serialVersionUID = 1L;

        private HomeSpecialTopicInfo info;
        private HomeSubjectShareEntity share;
        private List<HomeSpecialTopicTag> tag;
        private List<InfoFlowEntity> list;
        /**
         * An int, like HomeInfoFlowEntity.DataEntity's last_time, so a value read here can be
         * stored there without conversion.
         */
        private int last_time;

        public HomeSpecialTopicInfo getInfo() {
            return info;
        }

        public void setInfo(HomeSpecialTopicInfo info) {
            this.info = info;
        }

        public HomeSubjectShareEntity getShare() {
            return share;
        }

        public void setShare(HomeSubjectShareEntity share) {
            this.share = share;
        }

        public List<HomeSpecialTopicTag> getTag() {
            return tag;
        }

        public void setTag(List<HomeSpecialTopicTag> tag) {
            this.tag = tag;
        }

        public List<InfoFlowEntity> getList() {
            return list;
        }

        public void setList(List<InfoFlowEntity> list) {
            this.list = list;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        public static class HomeSpecialTopicInfo implements Serializable {

            private static final long serialVersionUID = 1L;

            private String name;
            private String desc;
            private String cover;
            /**
             * Cover width and height are kept as ints beside the cover String; both are 0 when
             * unset, so an aspect ratio of cover_w / cover_h needs a zero check.
             */
            private int cover_w;
            private int cover_h;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getCover_w() {
                return cover_w;
            }

            public void setCover_w(int cover_w) {
                this.cover_w = cover_w;
            }

            public int getCover_h() {
                return cover_h;
            }

            public void setCover_h(int cover_h) {
                this.cover_h = cover_h;
            }
        }

        /**
         * A tag pairs an int id with a name; nothing here checks that ids are unique across the
         * list.
         */
        public static class HomeSpecialTopicTag implements Serializable {

            private static final long serialVersionUID = 1L;

            private int tag_id;
            private String tag_name;

            public int getTag_id() {
                return tag_id;
            }

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}

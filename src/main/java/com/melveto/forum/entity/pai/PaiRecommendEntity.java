/*
 * Models a payload with a status number, a text message and a data object that gathers several
 * independent lists: top ad entries, topics, bar entries, users and InfoFlowPaiEntity items. Each
 * nested type is a plain holder whose getters return exactly what was set, null included, with no
 * defaults and no URL escaping. The class also declares three public send-state constants with the
 * values 0, 1 and 2.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

public class PaiRecommendEntity {

    private int ret;
    private String text;
    private DataEntity data;
    /**
     * The three values are distinct, so a state int matches at most one constant, and any other
     * int matches none of them.
     */
    public static final int STATE_SEND_SUCCESS = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SEND_FAILURE = 2;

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

    /**
     * Returns null when no text was set; no empty-string fallback is applied here.
     */
    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Each list is a separate field that stays null when it was never set, so callers must
     * null-check each one before iterating; the boolean defaults to false and the int to 0.
     */
    public static class DataEntity {

        private boolean close_topics_cover;
        private int hot_bar;
        private List<TopAdEntity> top_ad;
        private List<TopicsEntity> topics;
        private List<BarEntity> bar;
        private List<UsersEntity> users;
        /**
         * Shares the InfoFlowPaiEntity element type with the data lists of Pai_NearDynamicEntity
         * and Pai_NewForumSquareEntity, so the same item handling applies to all three.
         */
        private List<InfoFlowPaiEntity> list;

        /**
         * Uses the is-prefix accessor form for a boolean field, while every other field here uses
         * get.
         */
        public boolean isClose_topics_cover() {
            return close_topics_cover;
        }

        public void setClose_topics_cover(boolean close_topics_cover) {
            this.close_topics_cover = close_topics_cover;
        }

        public void setHot_bar(int hot_bar) {
            this.hot_bar = hot_bar;
        }

        public void setTop_ad(List<TopAdEntity> top_ad) {
            this.top_ad = top_ad;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public void setBar(List<BarEntity> bar) {
            this.bar = bar;
        }

        public void setUsers(List<UsersEntity> users) {
            this.users = users;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public int getHot_bar() {
            return hot_bar;
        }

        public List<TopAdEntity> getTop_ad() {
            return top_ad;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        public List<BarEntity> getBar() {
            return bar;
        }

        public List<UsersEntity> getUsers() {
            return users;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        /**
         * User summary with an id, a nickname, an avatar and an int vip value; the avatar comes
         * back raw, without the ImageUtil escaping that the friend entities apply.
         */
        public static class UsersEntity {
            private int id;
            private String nickname;
            private String avatar;
            private int vip;

            public void setId(int id) {
                this.id = id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public int getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getVip() {
                return vip;
            }
        }

        /**
         * Carries both its own id and a user_id, so code that looks up either the entry or its
         * user has to pick the right field.
         */
        public static class BarEntity {
            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private String content;
            private String cover;
            /**
             * Plain int read back unchanged; it is 0 until set.
             */
            private int is_liked;

            public int getIs_liked() {
                return is_liked;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * num_str and num_str_short are independent strings, so the short form is not derived from
         * the long one here and each must be set on its own.
         */
        public static class TopicsEntity {
            private int id;
            private String name;
            private String icon;
            private String num_str;
            private String num_str_short;
            private String banner;

            /**
             * Returns the banner string as set, or null if it was never given.
             */
            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getNum_str_short() {
                return num_str_short;
            }

            public void setNum_str_short(String num_str_short) {
                this.num_str_short = num_str_short;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setNum_str(String num_str) {
                this.num_str = num_str;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getNum_str() {
                return num_str;
            }
        }

        /**
         * Entry with tag fields, a bbs_tid, an ad_type, a url and an is_ad int; every getter
         * returns the stored value unchanged.
         */
        public static class TopAdEntity {
            private int tag_id;
            private String tag_name;
            private String tag_desc;
            private String tag_img;
            private int bbs_tid;
            private int ad_type;
            private String url;
            private int is_ad;

            public void setTag_id(int tag_id) {
                this.tag_id = tag_id;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void setTag_desc(String tag_desc) {
                this.tag_desc = tag_desc;
            }

            public void setTag_img(String tag_img) {
                this.tag_img = tag_img;
            }

            public void setBbs_tid(int bbs_tid) {
                this.bbs_tid = bbs_tid;
            }

            public void setAd_type(int ad_type) {
                this.ad_type = ad_type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public String getTag_desc() {
                return tag_desc;
            }

            public String getTag_img() {
                return tag_img;
            }

            public int getBbs_tid() {
                return bbs_tid;
            }

            public int getAd_type() {
                return ad_type;
            }

            public String getUrl() {
                return url;
            }

            /**
             * An int rather than a boolean, so it is read with getIs_ad and is 0 when never set.
             */
            public int getIs_ad() {
                return is_ad;
            }

            public void setIs_ad(int is_ad) {
                this.is_ad = is_ad;
            }
        }
    }
}

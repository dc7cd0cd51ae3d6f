/*
 * Models a tag-search reply: a ret code and text message around a data object with the tag's
 * topic, a chat group and a list of feed items. Every class only carries values through setters
 * and getters with no logic. A field that is never set stays null for objects and 0 for ints.
 * TopicEntity nests the topic's owner and the users who joined it.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

import java.util.List;

/**
 * Description: <标签搜索相关>
 */
public class Pai_Tag_NewFragmentEntity {

    private int ret;
    private String text;
    private DataEntity data;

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

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private TopicEntity topic;
        private PaiGroupEntity chat_group;
        /**
         * Items use InfoFlowPaiEntity, the type defined in the infoflowmodule package, rather than
         * a type local to this reply.
         */
        private List<InfoFlowPaiEntity> list;

        public void setTopic(TopicEntity topic) {
            this.topic = topic;
        }

        public void setList(List<InfoFlowPaiEntity> list) {
            this.list = list;
        }

        public TopicEntity getTopic() {
            return topic;
        }

        public List<InfoFlowPaiEntity> getList() {
            return list;
        }

        public PaiGroupEntity getChat_group() {
            return chat_group;
        }

        public void setChat_group(PaiGroupEntity chat_group) {
            this.chat_group = chat_group;
        }

        /**
         * Describes the chat group tied to the topic; its two identifiers have different types,
         * gid an int and eid a String.
         */
        public static class PaiGroupEntity {

            private int gid;
            private String eid;
            private String name;
            private String cover;
            private String desc;
            /**
             * An int flag kept as the raw number; getIs_max does not turn it into a boolean.
             */
            private int is_max;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }
        }

        public static class TopicEntity {

            private int id;
            private String name;
            private String introduce;
            private String banner;
            private String icon;
            private String share_url;
            private String share_introduce;
            private String join_img_numStr;
            /**
             * banner_w and banner_h are stored as ints next to the banner string and are read back
             * unchanged.
             */
            private int banner_w;
            private int banner_h;
            private String direct;
            /**
             * Kept as an int rather than a boolean and returned as is by getIs_followed.
             */
            private int is_followed;
            /**
             * target_type and target_val are stored as a pair; nothing here checks that one
             * matches the other.
             */
            private int target_type;
            private String target_val;
            private OwnerEntity owner;
            /**
             * The joined-user count is a String, so any arithmetic on it needs parsing first.
             * join_user holds the individual users as a separate list, and its size need not equal
             * this count.
             */
            private String join_user_count;
            private List<JoinUserEntity> join_user;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getShare_introduce() {
                return share_introduce;
            }

            public void setShare_introduce(String share_introduce) {
                this.share_introduce = share_introduce;
            }

            public int getBanner_w() {
                return banner_w;
            }

            public void setBanner_w(int banner_w) {
                this.banner_w = banner_w;
            }

            public int getBanner_h() {
                return banner_h;
            }

            public void setBanner_h(int banner_h) {
                this.banner_h = banner_h;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setTarget_type(int target_type) {
                this.target_type = target_type;
            }

            public void setTarget_val(String target_val) {
                this.target_val = target_val;
            }

            public void setJoin_img_numStr(String join_img_numStr) {
                this.join_img_numStr = join_img_numStr;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setJoin_user_count(String join_user_count) {
                this.join_user_count = join_user_count;
            }

            public void setOwner(OwnerEntity owner) {
                this.owner = owner;
            }

            public void setJoin_user(List<JoinUserEntity> join_user) {
                this.join_user = join_user;
            }

            public int getId() {
                return id;
            }

            /**
             * Unlike getDirect in the publish reply, this returns the raw field, which is null if
             * it was never set.
             */
            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getBanner() {
                return banner;
            }

            public String getName() {
                return name;
            }

            public String getIntroduce() {
                return introduce;
            }

            public int getTarget_type() {
                return target_type;
            }

            public String getTarget_val() {
                return target_val;
            }

            public String getJoin_img_numStr() {
                return join_img_numStr;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getJoin_user_count() {
                return join_user_count;
            }

            public OwnerEntity getOwner() {
                return owner;
            }

            public List<JoinUserEntity> getJoin_user() {
                return join_user;
            }

            public static class OwnerEntity {

                /**
                 * The owner id is a String, while TopicEntity.id and JoinUserEntity.id are ints,
                 * so comparing them means converting one side.
                 */
                private String id;
                private String icon;

                public void setId(String id) {
                    this.id = id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getId() {
                    return id;
                }

                public String getIcon() {
                    return icon;
                }
            }

            public static class JoinUserEntity {

                private int id;
                private String avatar;

                public void setId(int id) {
                    this.id = id;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getId() {
                    return id;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}

/*
 * Models a detail result: ret, text and a DataEntity that bundles the item itself (SideEntity),
 * its reply list, and optional reward, gift and red-packet blocks, each a nested static class.
 * Everything is plain data with getters and setters. The only behaviour is RepliesEntity.equals,
 * which treats two replies as equal when their ids match. Nothing is validated or defaulted, so
 * any block or list not set reads as null and ints read as 0. The reply count is stored apart from
 * the reply list, so the two can disagree.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.GroupEntity;
import com.melveto.forum.entity.common.CommonAvatarEntity;

import java.util.List;

public class PaiDetailsEntity {

    private int ret;
    private String text;
    /**
     * Null until setData runs; callers reach side, replies and the blocks only through it.
     */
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

    /**
     * Groups everything about one item; the blocks below are independent, so one may be present
     * while another is null.
     */
    public static class DataEntity {
        private SideEntity side;
        /**
         * Null until set and returned without copying, so changes made through the returned list
         * show up in this entity.
         */
        private List<RepliesEntity> replies;
        /**
         * Public like reward_block, gift_block and redpkg, so these four can be read or written
         * directly as well as through their accessors. It is not derived from replies, so it can
         * hold, for example, 12 while the list holds only 3 entries.
         */
        public int replies_count;

        /**
         * reward_mode and show_mode are plain ints with no checks or constants here, so any value
         * set is returned unchanged.
         */
        private int reward_mode;
        public RewardEntity reward_block;
        public GiftEntity gift_block;
        private int show_mode;
        /**
         * Null when no red packet was set; getRedpkg and the public field return the same object.
         */
        public RedPacketEntity redpkg;

        public RedPacketEntity getRedpkg() {
            return redpkg;
        }

        public void setRedpkg(RedPacketEntity redpkg) {
            this.redpkg = redpkg;
        }

        public GiftEntity getGift_block() {
            return gift_block;
        }

        public void setGift_block(GiftEntity gift_block) {
            this.gift_block = gift_block;
        }

        public int getShow_mode() {
            return show_mode;
        }

        public void setShow_mode(int show_mode) {
            this.show_mode = show_mode;
        }

        public int getReward_mode() {
            return reward_mode;
        }

        public void setReward_mode(int reward_mode) {
            this.reward_mode = reward_mode;
        }

        public RewardEntity getReward_block() {
            return reward_block;
        }

        public void setReward_block(RewardEntity reward_block) {
            this.reward_block = reward_block;
        }

        public int getReplies_count() {
            return replies_count;
        }

        public void setReplies_count(int replies_count) {
            this.replies_count = replies_count;
        }

        public void setSide(SideEntity side) {
            this.side = side;
        }

        public void setReplies(List<RepliesEntity> replies) {
            this.replies = replies;
        }

        public SideEntity getSide() {
            return side;
        }

        public List<RepliesEntity> getReplies() {
            return replies;
        }

        /**
         * Describes a red packet attached to the item: an id, an int status, a message and a State
         * for its label. status and state are set independently, so nothing keeps them consistent.
         */
        public static class RedPacketEntity {

            private int id;
            /**
             * An int code with no constants in this class, so its meanings are not defined here.
             */
            private int status;
            private String msg;
            private State state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public State getState() {
                return state;
            }

            public void setState(State state) {
                this.state = state;
            }

            /**
             * Label data: text, bgcolor held as an int rather than a string, and a direct string,
             * all read back exactly as set.
             */
            public static class State {

                private String text;
                private int bgcolor;
                private String direct;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public int getBgcolor() {
                    return bgcolor;
                }

                public void setBgcolor(int bgcolor) {
                    this.bgcolor = bgcolor;
                }

                public String getDirect() {
                    return direct;
                }

                public void setDirect(String direct) {
                    this.direct = direct;
                }
            }
        }

        /**
         * Summary of gifts: a text line, a total count and one record per giver. gift_total_num is
         * stored, not counted from user_list, so it may differ from the list's size.
         */
        public static class GiftEntity {

            private String gift_txt;
            private int gift_total_num;
            private List<GiftRecordEntity> user_list;

            public String getGift_txt() {
                return gift_txt;
            }

            public void setGift_txt(String gift_txt) {
                this.gift_txt = gift_txt;
            }

            public int getGift_total_num() {
                return gift_total_num;
            }

            public void setGift_total_num(int gift_total_num) {
                this.gift_total_num = gift_total_num;
            }

            public List<GiftRecordEntity> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<GiftRecordEntity> user_list) {
                this.user_list = user_list;
            }

            /**
             * One giver's entry; gift_record is a free String, so its format is whatever was set.
             */
            public static class GiftRecordEntity {

                private int user_id;
                private String avatar;
                private String user_name;
                private String gift_record;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public String getGift_record() {
                    return gift_record;
                }

                public void setGift_record(String gift_record) {
                    this.gift_record = gift_record;
                }
            }
        }

        /**
         * Reward settings and totals. Three int switches decide which parts are on, each 1 or 0
         * per their comments. step and step_cash are separate Float lists set independently, so
         * they may differ in length.
         */
        public static class RewardEntity {

            private String reward_txt;
            /**
             * reward_total is a String while gold_total_num is a float and rewarder_total_num an
             * int, so the totals come in different types and none is computed from user_list.
             */
            private String reward_total;
            /**
             * Its elements are CommonAvatarEntity from the common package, a different type from
             * the GiftRecordEntity list in GiftEntity.
             */
            private List<CommonAvatarEntity> user_list;
            /**
             * List<Float> holds boxed values, so an entry can be null, and unboxing it in
             * arithmetic would throw NullPointerException.
             */
            private List<Float> step;
            private List<Float> step_cash;
            private int open_reword_block;  // 是否显示打赏功能 1/0
            private String default_reply;   // 默认附言文本

            /**
             * Reads a field declared further down; Java lets methods use fields declared later in
             * the class, so the order here does not matter.
             */
            public int getShow_gold_block() {
                return show_gold_block;
            }

            public void setShow_gold_block(int show_gold_block) {
                this.show_gold_block = show_gold_block;
            }

            public int getShow_cash_block() {
                return show_cash_block;
            }

            public void setShow_cash_block(int show_cash_block) {
                this.show_cash_block = show_cash_block;
            }

            /**
             * show_gold_block and show_cash_block are separate from open_reword_block; nothing
             * here forces them to 0 when the main switch is 0.
             */
            private int show_gold_block;    // 是否显示金豆打赏功能 1/0
            private int show_cash_block;    // 是否显示现金打赏功能 1/0
            /**
             * A float, so large totals lose precision past about seven significant digits; for
             * example 16777217 is stored as 16777216.
             */
            private float gold_total_num;
            private int rewarder_total_num;
            private String reward_unit;

            public float getGold_total_num() {
                return gold_total_num;
            }

            public void setGold_total_num(float gold_total_num) {
                this.gold_total_num = gold_total_num;
            }

            public int getRewarder_total_num() {
                return rewarder_total_num;
            }

            public void setRewarder_total_num(int rewarder_total_num) {
                this.rewarder_total_num = rewarder_total_num;
            }

            public String getReward_unit() {
                return reward_unit;
            }

            public void setReward_unit(String reward_unit) {
                this.reward_unit = reward_unit;
            }

            public String getDefault_reply() {
                return default_reply;
            }

            public void setDefault_reply(String default_reply) {
                this.default_reply = default_reply;
            }

            public int getOpen_reword_block() {
                return open_reword_block;
            }

            public void setOpen_reword_block(int open_reword_block) {
                this.open_reword_block = open_reword_block;
            }

            public String getReward_txt() {
                return reward_txt;
            }

            public void setReward_txt(String reward_txt) {
                this.reward_txt = reward_txt;
            }

            public String getReward_total() {
                return reward_total;
            }

            public void setReward_total(String reward_total) {
                this.reward_total = reward_total;
            }

            public List<CommonAvatarEntity> getUser_list() {
                return user_list;
            }

            public void setUser_list(List<CommonAvatarEntity> user_list) {
                this.user_list = user_list;
            }

            public List<Float> getStep() {
                return step;
            }

            public void setStep(List<Float> step) {
                this.step = step;
            }

            public List<Float> getStep_cash() {
                return step_cash;
            }

            public void setStep_cash(List<Float> step_cash) {
                this.step_cash = step_cash;
            }


        }

        /**
         * The item itself: author fields, content, counters, share data, optional video,
         * attachment list, likes list, tags, level and group. Getters return stored references, so
         * lists are shared with the caller and may be null.
         */
        public static class SideEntity {

            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int vip;
            /**
             * gender, vip, is_followed, is_liked and is_collected are ints with no constants here,
             * so any value set comes back unchanged.
             */
            private int gender;
            private int is_followed;
            private String content;
            private String address;
            private String share_url;
            private int is_liked;
            private int is_collected;
            /**
             * created_at is a String, so no date parsing or time-zone handling happens here.
             */
            private String created_at;
            /**
             * like_num is an int while view_num is a String, so views are returned as text with no
             * numeric form here.
             */
            private int like_num;
            private String direct;
            private String view_num;
            private String share_img;
            /**
             * module_from is an int code with no constants in this class.
             */
            private int module_from;
            /**
             * replies_count and reply_num are two separate ints with no link between them, and
             * DataEntity has its own replies_count as well; setting one updates neither of the
             * others.
             */
            private int replies_count;
            private int reply_num;


            /**
             * video and group are single nested objects that stay null when absent, so check them
             * before reading their fields.
             */
            private VideoEntity video;
            /**
             * Attachment list, shared with callers through getAttaches; null when never set, not
             * empty.
             */
            private List<AttachesEntity> attaches;
            private List<LikesEntity> likes;
            /**
             * TopicEntity is not imported, so it resolves from this same package.
             */
            private List<TopicEntity.DataEntity> tags;
            private int is_join_meet;
            private int lv;
            private String lv_name;
            private GroupEntity group;

            public String getU_level() {
                return u_level;
            }

            public void setU_level(String u_level) {
                this.u_level = u_level;
            }

            /**
             * Declared after its accessors, which Java permits.
             */
            private String u_level;

            public GroupEntity getGroup() {
                return group;
            }

            public void setGroup(GroupEntity group) {
                this.group = group;
            }

            public int getModule_from() {
                return module_from;
            }

            public void setModule_from(int module_from) {
                this.module_from = module_from;
            }

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            public List<TopicEntity.DataEntity> getTags() {
                return tags;
            }

            public void setTags(List<TopicEntity.DataEntity> tags) {
                this.tags = tags;
            }

            public VideoEntity getVideo() {
                return video;
            }

            public void setVideo(VideoEntity video) {
                this.video = video;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public int getReplies_count() {
                return replies_count;
            }

            public void setReplies_count(int replies_count) {
                this.replies_count = replies_count;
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

            public void setVip(int vip) {
                this.vip = vip;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public void setIs_liked(int is_liked) {
                this.is_liked = is_liked;
            }

            public void setIs_collected(int is_collected) {
                this.is_collected = is_collected;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setLike_num(int like_num) {
                this.like_num = like_num;
            }

            public void setAttaches(List<AttachesEntity> attaches) {
                this.attaches = attaches;
            }

            public void setLikes(List<LikesEntity> likes) {
                this.likes = likes;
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

            public int getVip() {
                return vip;
            }

            public int getGender() {
                return gender;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getShare_url() {
                return share_url;
            }

            public int getIs_liked() {
                return is_liked;
            }

            public int getIs_collected() {
                return is_collected;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getLike_num() {
                return like_num;
            }

            public List<AttachesEntity> getAttaches() {
                return attaches;
            }

            public List<LikesEntity> getLikes() {
                return likes;
            }

            public String getView_num() {
                return view_num;
            }

            public void setView_num(String view_num) {
                this.view_num = view_num;
            }

            public int getReply_num() {
                return reply_num;
            }

            public void setReply_num(int reply_num) {
                this.reply_num = reply_num;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            /**
             * One liker: only an int id and a name. No equality is defined, so two instances with
             * the same id are still different objects to collections.
             */
            public static class LikesEntity {

                private int user_id;
                private String user_name;

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public int getUser_id() {
                    return user_id;
                }
            }
        }

        /**
         * One reply with author, content, the replied-to user (reply_user_id, reply_nickname),
         * level and group display fields, a reward_type and isMock. Identity for collections is
         * the id alone, through equals below.
         */
        public static class RepliesEntity {
            /**
             * isMock is an int, so it can be tested against this value with ==; values such as 0
             * or 1 would not match.
             */
            public static final int MOCK = 2;  //  模拟回复数据

            /**
             * id is the only field equals looks at; changing it while the reply sits in a list
             * changes which lookups find it.
             */
            private int id;
            private int user_id;
            private String nickname;
            private String avatar;
            private int gender;
            private String content;
            private int reply_user_id;
            private String reply_nickname;
            private int lv;
            private String lv_name;
            private String created_at;
            private int is_join_meet;
            /**
             * isMock reads 0 on a reply built without setIsMock, which differs from MOCK.
             */
            private int isMock;
            private int reward_type;
            private String group_name;
            private String group_color;
            private String u_level;
            /**
             * vip is an int here, like vip in SideEntity; the level and group fields mirror those
             * in the Pai24hActiveEntity rows.
             */
            private int vip;
            /**
             * gift_url is stored and returned without ImageUtil escaping, unlike the image getters
             * in PaiChatEntity.
             */
            private String gift_url;

            public String getGift_url() {
                return gift_url;
            }

            public void setGift_url(String gift_url) {
                this.gift_url = gift_url;
            }

            public int getVip() {
                return vip;
            }

            public void setVip(int vip) {
                this.vip = vip;
            }

            public String getU_level() {
                return u_level;
            }

            public void setU_level(String u_level) {
                this.u_level = u_level;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public String getGroup_color() {
                return group_color;
            }

            public void setGroup_color(String group_color) {
                this.group_color = group_color;
            }

            public int getReward_type() {
                return reward_type;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public int getIsMock() {
                return isMock;
            }

            public void setIsMock(int isMock) {
                this.isMock = isMock;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getLv_name() {
                return lv_name;
            }

            public void setLv_name(String lv_name) {
                this.lv_name = lv_name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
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

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public void setReply_nickname(String reply_nickname) {
                this.reply_nickname = reply_nickname;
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

            public int getReply_user_id() {
                return reply_user_id;
            }

            public String getReply_nickname() {
                return reply_nickname;
            }

            public int getIs_join_meet() {
                return is_join_meet;
            }

            public void setIs_join_meet(int is_join_meet) {
                this.is_join_meet = is_join_meet;
            }

            /**
             * Replies match by id alone: ids 5 and 5 give true even if content differs, while 5
             * and 6 give false. List lookups such as contains, indexOf and remove(Object)
             * therefore find a reply by its id.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof RepliesEntity) {
                    // The cast cannot fail because instanceof has just matched; a subclass
                    // instance with the same id matches too.
                    return ((RepliesEntity) obj).getId() == this.id;
                }
                // For a non-reply argument, including null, this is Object.equals, true only for
                // the same instance, so the result is false.
                return super.equals(obj);
            }
        }
    }
}

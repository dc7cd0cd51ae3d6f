/*
 * Carries one feed post as a Serializable bean: the author with level and group, the text in two
 * forms, place and time, share data, tags, attachments or a video, likes and replies with their
 * counts, ad and link fields, and two fields for a post still being published. Every member is a
 * plain field with a getter and setter, so counts and lists are stored independently and nothing
 * keeps them in step. The nested Like and Reply types are Serializable as well, which Java
 * serialization needs in order to write non-empty likes and replies lists.
 */
package com.melveto.forum.entity.infoflowmodule;

import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.entity.pai.VideoEntity;
import java.io.Serializable;
import java.util.List;

/** One post ("Pai") of a feed: author, content, pictures or video, likes and replies. */
public class InfoFlowPaiEntity implements Serializable {

    /**
     * Instances may be serialized together with their lists; changing this value makes earlier
     * serialized posts fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    private int gender;
    private int vip;
    /**
     * lv is an int while u_level and lv_name are Strings; they are three independent fields, and
     * no link is kept between them.
     */
    private int lv;
    private String lv_name;
    private String u_level;
    private int is_join_meet;
    private String group_name;
    private String group_color;
    private String content;
    /**
     * Held next to content, but no code derives one from the other; updating content leaves this
     * unchanged.
     */
    private String textViewContent;
    private String address;
    /**
     * A String, so it is shown as given; ordering posts by it would compare text, not time.
     */
    private String created_at;
    private String reason;
    /**
     * direct and to_url both hold link text, with no rule here on which one applies when both are
     * set.
     */
    private String direct;
    private String share_img;
    private String share_url;
    private int module_from;
    /**
     * Tags reuse the pai package's TopicEntity.DataEntity type, so a change there changes what a
     * post carries.
     */
    private List<TopicEntity.DataEntity> tags;
    /**
     * attaches and video are separate fields; nothing here keeps a post from having both or
     * neither.
     */
    private List<AttachesEntity> attaches;
    private VideoEntity video;
    /**
     * like_num is an int here but a String in HomePaiListEntity; it is also not tied to
     * likes.size(), so the count can exceed the number of avatars listed.
     */
    private int like_num;
    private int is_liked;
    private List<Like> likes;
    /**
     * As with like_num, reply_num is set on its own and may differ from replies.size(); a list
     * showing a few replies can still report a larger total.
     */
    private int reply_num;
    private List<Reply> replies;
    private int redpkg;
    /**
     * is_top, is_ad and show_ad are separate int flags; nothing here makes show_ad depend on
     * is_ad.
     */
    private int is_top;
    private int is_ad;
    private int show_ad;
    /**
     * to_id is an int here, while TopAdEntity keeps its to_id as a String.
     */
    private int to_type;
    private int to_id;
    private String to_url;
    /**
     * An int that reads 0 until set, so 0 cannot tell an unset state from a state whose code is 0.
     */
    private int state; // upload state of a post being published
    /**
     * A boxed Long, so it is null until set; unboxing getUploadItemDBId() into a long while it is
     * null throws NullPointerException.
     */
    private Long uploadItemDBId; // local row of a post being published

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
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

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextViewContent() {
        return textViewContent;
    }

    public void setTextViewContent(String textViewContent) {
        this.textViewContent = textViewContent;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getModule_from() {
        return module_from;
    }

    public void setModule_from(int module_from) {
        this.module_from = module_from;
    }

    public List<TopicEntity.DataEntity> getTags() {
        return tags;
    }

    public void setTags(List<TopicEntity.DataEntity> tags) {
        this.tags = tags;
    }

    public List<AttachesEntity> getAttaches() {
        return attaches;
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        this.attaches = attaches;
    }

    public VideoEntity getVideo() {
        return video;
    }

    public void setVideo(VideoEntity video) {
        this.video = video;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    /**
     * Returns the stored list itself, so adding a Like through it changes this post without
     * touching like_num.
     */
    public List<Like> getLikes() {
        return likes;
    }

    public void setLikes(List<Like> likes) {
        this.likes = likes;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<Reply> replies) {
        this.replies = replies;
    }

    public int getRedpkg() {
        return redpkg;
    }

    public void setRedpkg(int redpkg) {
        this.redpkg = redpkg;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public int getTo_type() {
        return to_type;
    }

    public void setTo_type(int to_type) {
        this.to_type = to_type;
    }

    public int getTo_id() {
        return to_id;
    }

    public void setTo_id(int to_id) {
        this.to_id = to_id;
    }

    public String getTo_url() {
        return to_url;
    }

    public void setTo_url(String to_url) {
        this.to_url = to_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Long getUploadItemDBId() {
        return uploadItemDBId;
    }

    /**
     * Accepts null, which clears the link to a local row.
     */
    public void setUploadItemDBId(Long uploadItemDBId) {
        this.uploadItemDBId = uploadItemDBId;
    }

    /**
     * One liker, kept as only an id and an avatar; nothing here keeps the same user from appearing
     * twice.
     */
    public static class Like implements Serializable {

        private static final long serialVersionUID = 1L;

        private int user_id;
        private String avatar;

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
    }

    /**
     * A reply names its writer and, through reply_user_id and reply_nickname, the user it answers;
     * those two fields are 0 and null until set.
     */
    public static class Reply implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private int user_id;
        private String nickname;
        private int reply_user_id;
        private String reply_nickname;
        private String content;
        /**
         * An int code with no meaning given here; unset reads as 0.
         */
        private int reward_type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReward_type() {
            return reward_type;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }
    }
}

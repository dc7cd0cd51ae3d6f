/*
 * Holds a response made of an int, a text, a UserInformationEntity profile, an int hasaffair and
 * an Affair record. The outer class and both nested classes have getters, setters and a toString.
 * All three implement Serializable, so the whole graph can go through Java serialization, provided
 * the referenced PrivacyEntity and GiftDataEntity objects can be serialized too. Only getDirect
 * does more than return a field: it turns a null direct into an empty string. Unset fields keep
 * Java defaults, which is 0 for ints and null for objects.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.PrivacyEntity;
import com.melveto.forum.entity.gift.GiftDataEntity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape.
 * Adding or removing a field changes that value, and bytes written before the change then fail to
 * read back with an InvalidClassException.
 */
public class ResultUserInformationEntity implements Serializable {


    private int ret;
    private String text;
    private UserInformationEntity data;
    private int hasaffair;
    /**
     * hasaffair and affair are set separately, and nothing here requires affair to be non-null
     * when hasaffair is nonzero. A reader therefore checks affair for null on its own.
     */
    private Affair affair;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(UserInformationEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public UserInformationEntity getData() {
        return data;
    }

    public int getHasaffair() {
        return hasaffair;
    }

    public void setHasaffair(int hasaffair) {
        this.hasaffair = hasaffair;
    }

    public Affair getAffair() {
        return affair;
    }

    public void setAffair(Affair affair) {
        this.affair = affair;
    }

    /**
     * String concatenation calls toString on affair and data, so this text nests the Affair and
     * UserInformationEntity output. A null member prints as null instead of throwing.
     */
    @Override
    public String toString() {
        return "ResultUserInformationEntity{" +
                "ret=" + ret +
                ", text='" + text + '\'' +
                ", hasaffair=" + hasaffair +
                ", affair=" + affair +
                ", data=" + data +
                '}';
    }

    /**
     * Static and Serializable like the outer class, so it can be created and serialized on its
     * own.
     */
    public static class UserInformationEntity implements Serializable {

        private int uid;
        private String username;
        private String level;
        private String level_name;
        private int gender;
        private String cover;
        private String faceurl;
        private String sign;
        /**
         * follows, fans and hot are Strings, so these values arrive and leave as text. Comparing
         * them as numbers needs parsing first, because "9" sorts after "10" when compared as
         * strings.
         */
        private String follows;
        private String fans;
        private int vipid;
        private String birthday;
        /**
         * isattention, is_be_followed, in_blacklist, in_her_blacklist and is_join are ints, not
         * booleans. Any int, not only 0 and 1, is stored and returned unchanged.
         */
        private int isattention;
        private String share_title;
        private String share_url;
        private String share_content;
        private String share_pic;
        /**
         * avatar and faceurl are independent fields, as are show_name and username. Unlike
         * getDirect, neither getter falls back to the other field when its own value is null.
         */
        private String avatar;
        private int is_be_followed;
        private int in_blacklist;
        private int in_her_blacklist;
        private String show_name;
        private String direct;
        /**
         * home_page_privacy and gifts are serialized along with this object. Each must be
         * serializable or null, or writeObject throws NotSerializableException.
         */
        private PrivacyEntity home_page_privacy;
        private String group_name;
        private int is_join;
        private String group_color;
        private String hot;
        /**
         * setGifts stores the list reference as given, so later edits through that reference are
         * visible through getGifts.
         */
        private List<GiftDataEntity> gifts;

        public List<GiftDataEntity> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftDataEntity> gifts) {
            this.gifts = gifts;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public int getIs_be_followed() {
            return is_be_followed;
        }

        public void setIs_be_followed(int is_be_followed) {
            this.is_be_followed = is_be_followed;
        }

        public PrivacyEntity getHome_page_privacy() {
            return home_page_privacy;
        }

        public void setHome_page_privacy(PrivacyEntity home_page_privacy) {
            this.home_page_privacy = home_page_privacy;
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

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }

        public int getIn_her_blacklist() {
            return in_her_blacklist;
        }

        public void setIn_her_blacklist(int in_her_blacklist) {
            this.in_her_blacklist = in_her_blacklist;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public void setVipid(int vipid) {
            this.vipid = vipid;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setIsattention(int isattention) {
            this.isattention = isattention;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getLevel() {
            return level;
        }

        public int getGender() {
            return gender;
        }

        public String getCover() {
            return cover;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public String getSign() {
            return sign;
        }

        public String getFollows() {
            return follows;
        }

        public String getFans() {
            return fans;
        }

        public int getVipid() {
            return vipid;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getIsattention() {
            return isattention;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getShare_content() {
            return share_content;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIn_blacklist() {
            return in_blacklist;
        }

        public void setIn_blacklist(int in_blacklist) {
            this.in_blacklist = in_blacklist;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        /**
         * Returns an empty string in place of null, so after setDirect(null), or when direct was
         * never set, getDirect() returns "". Callers can then use String methods on the result
         * without a null check. Any non-null value, an empty one included, is returned unchanged.
         */
        public String getDirect() {
            if (direct != null) {
                return direct;
            } else {
                return "";
            }

        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        /**
         * Prints only some fields. level_name, is_be_followed, in_her_blacklist,
         * home_page_privacy, group_name, is_join, group_color, hot and gifts are left out. It
         * reads the direct field itself rather than calling getDirect, so an unset direct prints
         * as null here while getDirect returns an empty string.
         */
        @Override
        public String toString() {
            return "UserInformationEntity{" +
                    ", uid=" + uid +
                    ", username='" + username + '\'' +
                    ", level='" + level + '\'' +
                    ", gender=" + gender +
                    ", cover='" + cover + '\'' +
                    ", faceurl='" + faceurl + '\'' +
                    ", sign='" + sign + '\'' +
                    ", follows='" + follows + '\'' +
                    ", fans='" + fans + '\'' +
                    ", vipid=" + vipid +
                    ", birthday='" + birthday + '\'' +
                    ", isattention=" + isattention +
                    ", share_title='" + share_title + '\'' +
                    ", share_url='" + share_url + '\'' +
                    ", share_content='" + share_content + '\'' +
                    ", share_pic='" + share_pic + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", in_blacklist=" + in_blacklist +
                    ", show_name=" + show_name +
                    ", direct=" + direct +
                    '}';
        }
    }

    /**
     * Its level is an int while UserInformationEntity.level is a String, and no code links the
     * two, so comparing them needs a conversion first.
     */
    public static class Affair implements Serializable {

        private String title;
        private String desc;
        private String link;
        private int level;
        private String levelname;
        private int exp;
        private int gold;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        /**
         * Unlike UserInformationEntity.toString, it prints all seven fields. String fields are
         * wrapped in single quotes, so a null title appears as 'null'.
         */
        @Override
        public String toString() {
            return "Affair{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", link='" + link + '\'' +
                    ", level=" + level +
                    ", levelname='" + levelname + '\'' +
                    ", exp=" + exp +
                    ", gold=" + gold +
                    '}';
        }
    }
}

/*
 * Holds a status number, a text message and a list of user entries, one per user. Each entry mixes
 * string fields that read back as an empty string when null with int fields that read back as 0
 * when unset. The avatar getter sends the stored value through ImageUtil.escapeHashInUrl on each
 * read, and the list getter returns null until a list is set.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class PaiFriendRecommendEntity {
    private int ret;
    private String text;
    /**
     * Stays null until setData is called; getData does not replace a missing list with an empty
     * one.
     */
    private List<PaiFriendRecommendData> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        if (text != null) {
            return text;
        }
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<PaiFriendRecommendData> getData() {
        return data;
    }

    public void setData(List<PaiFriendRecommendData> data) {
        this.data = data;
    }

    /**
     * Compared with the meet entry type, it names its image fields avatar and avatar_type and adds
     * the is_liked, have_audio, hot_tag and updated_at int fields.
     */
    public static class PaiFriendRecommendData {

        private int user_id;
        private String user_name;
        private String avatar;
        private int avatar_type;
        private String like_times_total;
        private String age;
        private String height;
        private String distance;
        /**
         * is_liked, have_audio and hot_tag are plain ints with no validation, so whatever value is
         * set is returned unchanged.
         */
        private int is_liked;
        private int have_audio;
        private int hot_tag;
        /**
         * Held as a raw int rather than a date object; getUpdated_at returns the number exactly as
         * set.
         */
        private int updated_at;

        public int getAvatar_type() {
            return avatar_type;
        }

        public void setAvatar_type(int avatar_type) {
            this.avatar_type = avatar_type;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            if (user_name != null) {
                return user_name;
            }
            return "";
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Escaping happens only on read, so setAvatar stores the raw string and the field always
         * keeps the unescaped form.
         */
        public String getAvatar() {
            if (avatar != null) {
                return ImageUtil.escapeHashInUrl(avatar);
            }
            return "";
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLike_times_total() {
            if (like_times_total != null) {
                return like_times_total;
            }
            return "";
        }

        public void setLike_times_total(String like_times_total) {
            this.like_times_total = like_times_total;
        }

        public String getAge() {
            if (age != null) {
                return age;
            }
            return "";
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            if (height != null) {
                return height;
            }
            return "";
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDistance() {
            if (distance != null) {
                return distance;
            }
            return "";
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public int getHave_audio() {
            return have_audio;
        }

        public void setHave_audio(int have_audio) {
            this.have_audio = have_audio;
        }

        public int getHot_tag() {
            return hot_tag;
        }

        public void setHot_tag(int hot_tag) {
            this.hot_tag = hot_tag;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }
    }
}

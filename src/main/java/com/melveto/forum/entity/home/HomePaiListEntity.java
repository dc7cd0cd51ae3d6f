/*
 * Carries one post of a topic column's list: its author, text, a cover image with its size, a like
 * count and a few int flags, all as plain fields with accessors. Neither this class nor the nested
 * CoverEntity implements Serializable.
 */
package com.melveto.forum.entity.home;

/** One post of a topic column's list. */
public class HomePaiListEntity {

    private int id;
    private int user_id;
    private String nickname;
    private String avatar;
    private String content;
    /**
     * Null until set; readers must check it before asking for the cover's url or size.
     */
    private CoverEntity cover;
    /**
     * Kept as a String, unlike the int like_num of InfoFlowPaiEntity, so any arithmetic on it
     * needs a parse first.
     */
    private String like_num;
    /**
     * An int flag that reads 0 when absent; the class does not restrict it to 0 and 1.
     */
    private int is_liked;
    private int is_join_meet;
    private int side_type;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CoverEntity getCover() {
        return cover;
    }

    public void setCover(CoverEntity cover) {
        this.cover = cover;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public int getIs_join_meet() {
        return is_join_meet;
    }

    public void setIs_join_meet(int is_join_meet) {
        this.is_join_meet = is_join_meet;
    }

    public int getSide_type() {
        return side_type;
    }

    public void setSide_type(int side_type) {
        this.side_type = side_type;
    }

    /**
     * Cover picture whose width and height are 0 until set, so a ratio such as width / height must
     * guard against a zero height; attach_time is a String and is not parsed here.
     */
    public static class CoverEntity {

        private String url;
        private String attach_time;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAttach_time() {
            return attach_time;
        }

        public void setAttach_time(String attach_time) {
            this.attach_time = attach_time;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}

package com.melveto.forum.entity.common;

/**
 * A user shown by avatar in a row of faces, e.g. the users who rewarded a post.
 */
public class CommonAvatarEntity {

    /**
     * user_id is an int here, while some other entities carry user ids as Strings.
     */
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

/*
 * Wraps a friend-choose result as ret, text and one PaiFriendChooseData record. As in the chat
 * entity, the String getters return an empty string when the field is null. Here, though,
 * user_icon is returned raw with no ImageUtil escaping. The int fields, including is_join and the
 * two like flags, read 0 until set.
 */
package com.melveto.forum.entity.pai;

public class PaiFriendChooseEntity {

    private int ret;
    private String text;
    /**
     * No fallback: getData returns null until setData runs.
     */
    private PaiFriendChooseData data;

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

    public PaiFriendChooseData getData() {
        return data;
    }

    public void setData(PaiFriendChooseData data) {
        this.data = data;
    }

    public static class PaiFriendChooseData {

        /**
         * uid defaults to 0, so an unset record has uid 0 rather than a missing value.
         */
        private int uid;
        private String user_icon;
        private String like_name;
        private String height;
        private String distance;
        private String age;
        /**
         * is_join is an int with no range check; any value set is returned unchanged.
         */
        private int is_join;


        //1 都喜欢
        private int is_like_both;
        //0 都没喜欢过 1喜欢过一方
        private int like_yet;

        /**
         * Returns the stored int unchecked, so values outside those the field comment lists come
         * back unchanged.
         */
        public int getLike_yet() {
            return like_yet;
        }

        public void setLike_yet(int like_yet) {
            this.like_yet = like_yet;
        }

        /**
         * A null name returns an empty string, so a caller cannot tell an unset name from an empty
         * one.
         */
        public String getLike_name() {
            if (like_name != null) {
                return like_name;
            }
            return "";
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setLike_name(String like_name) {
            this.like_name = like_name;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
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

        public String getDistance() {
            if (distance != null) {
                return distance;
            }
            return "";
        }

        public void setDistance(String distance) {
            this.distance = distance;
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

        /**
         * Returned without the ImageUtil escaping that PaiChatEntity applies to its image fields.
         */
        public String getUser_icon() {
            if (user_icon != null) {
                return user_icon;
            }
            return "";
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getIs_like_both() {
            return is_like_both;
        }

        public void setIs_like_both(int is_like_both) {
            this.is_like_both = is_like_both;
        }
    }
}

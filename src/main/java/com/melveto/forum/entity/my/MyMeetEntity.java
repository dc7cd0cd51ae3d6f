/*
 * Carries a status code, a message and a list of MyMeetList user rows, with no logic of its own.
 * Its rows have the same fields as MyLikeEntity.MyLikeData minus like_person_num, so the two
 * replies use separate row types. Absent keys leave ints at 0 and Strings and the list null.
 */
package com.melveto.forum.entity.my;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of meet/my-meet.
 */
public class MyMeetEntity implements Serializable {

    /**
     * This is 0 both when the reply sends 0 and when it omits the key.
     */
    private int ret;
    private String text;
    /**
     * This is null, not empty, when no list is present.
     */
    private List<MyMeetList> data;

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

    public List<MyMeetList> getData() {
        return data;
    }

    public void setData(List<MyMeetList> data) {
        this.data = data;
    }

    /**
     * Although the name says List, each instance is one user row of the list.
     */
    public static class MyMeetList implements Serializable {

        private int user_id;
        private String user_name;
        private String avatar;
        /**
         * age, height and distance are held as received text; nothing here converts or checks
         * them.
         */
        private String age;
        private String height;
        private String distance;
        /**
         * The three level fields fall back to 0, null and 0 when absent.
         */
        private int u_level;
        private String u_level_name;
        private int u_level_gender;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getU_level() {
            return u_level;
        }

        public void setU_level(int u_level) {
            this.u_level = u_level;
        }

        public String getU_level_name() {
            return u_level_name;
        }

        public void setU_level_name(String u_level_name) {
            this.u_level_name = u_level_name;
        }

        public int getU_level_gender() {
            return u_level_gender;
        }

        public void setU_level_gender(int u_level_gender) {
            this.u_level_gender = u_level_gender;
        }

    }

}

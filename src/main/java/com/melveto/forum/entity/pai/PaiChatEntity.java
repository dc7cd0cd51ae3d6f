/*
 * Wraps a chat result as ret, text and one PaiChatData record. Every String getter here returns an
 * empty string when the field is null, so callers can use the values without null checks. The two
 * image fields, u_icon and image, also pass through ImageUtil.escapeHashInUrl on each read, while
 * their setters store the raw value.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.util.ImageUtil;

public class PaiChatEntity {


    private int ret;
    private String text;
    /**
     * getData has no empty fallback and returns null until setData is called.
     */
    private PaiChatData data;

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

    public PaiChatData getData() {
        return data;
    }

    public void setData(PaiChatData data) {
        this.data = data;
    }

    public static class PaiChatData {

        /**
         * Fields store exactly what the setters receive; the null-to-empty rule lives only in the
         * getters.
         */
        private String u_name;
        private String u_icon;
        /**
         * uid has no null case and reads 0 until set.
         */
        private int uid;
        private String message;
        private String image;
        /**
         * age, distance and height are Strings, so they are returned as given without numeric
         * conversion.
         */
        private String age;
        private String distance;
        private String height;

        public String getU_name() {
            if (u_name != null) {
                return u_name;
            }
            return "";
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        /**
         * Escaping runs on every call and is not cached, and a null icon returns an empty string
         * without reaching ImageUtil.
         */
        public String getU_icon() {
            if (u_icon != null) {
                return ImageUtil.escapeHashInUrl(u_icon);
            }
            return "";
        }

        public void setU_icon(String u_icon) {
            this.u_icon = u_icon;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getMessage() {
            if (message != null) {
                return message;
            }
            return "";
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getImage() {
            if (image != null) {
                return ImageUtil.escapeHashInUrl(image);
            }
            return "";
        }

        public void setImage(String image) {
            this.image = image;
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
    }
}

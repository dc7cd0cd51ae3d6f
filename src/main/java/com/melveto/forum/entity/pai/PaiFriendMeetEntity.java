/*
 * Models a meet payload in three nested levels: an outer object with a status number and text, a
 * data object with int flags and a list, and list entries that each describe one user. Getters for
 * string fields substitute an empty string for null, while the list and data getters return null
 * when nothing was set. The avatar getter passes the stored value through
 * ImageUtil.escapeHashInUrl on every read and never writes the result back to the field.
 */
package com.melveto.forum.entity.pai;

import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class PaiFriendMeetEntity {

    private int ret;
    private String text;
    private PaiFriendMeetData data;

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

    public PaiFriendMeetData getData() {
        return data;
    }

    public void setData(PaiFriendMeetData data) {
        this.data = data;
    }

    /**
     * Holds four int flags and the entry list; an int field that was never set reads as 0, so a 0
     * cannot be told apart from a missing value.
     */
    public static class PaiFriendMeetData {

        private int meet_allow;
        private int is_full;
        private int have_more;
        private int last_time;
        private List<PaiFriendMeetList> list;

        public int getMeet_allow() {
            return meet_allow;
        }

        public void setMeet_allow(int meet_allow) {
            this.meet_allow = meet_allow;
        }

        public int getIs_full() {
            return is_full;
        }

        public void setIs_full(int is_full) {
            this.is_full = is_full;
        }

        public int getHave_more() {
            return have_more;
        }

        public void setHave_more(int have_more) {
            this.have_more = have_more;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * Returns null when no list was set, so code that iterates it must check for null first;
         * the returned list is the same object that was set, not a copy.
         */
        public List<PaiFriendMeetList> getList() {
            return list;
        }

        public void setList(List<PaiFriendMeetList> list) {
            this.list = list;
        }

        /**
         * One user entry; PaiFriendMeetAgainEntity also uses it as the element type of its data
         * list, so any change to its fields affects both holders.
         */
        public static class PaiFriendMeetList {

            private int user_id;
            private String user_name;
            private String user_avatar;
            /**
             * Age, like count, height and distance are kept as strings, so they come back exactly
             * as set, with no numeric parsing or formatting here.
             */
            private String age;
            private String like_times_total;
            private String height;
            private String distance;
            private String constellation;
            /**
             * Plain int with no range check; it reads as 0 when unset.
             */
            private int user_avatar_type;

            public int getUser_avatar_type() {
                return user_avatar_type;
            }

            public void setUser_avatar_type(int user_avatar_type) {
                this.user_avatar_type = user_avatar_type;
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
             * Escaping runs on each call against the raw stored value, so repeated calls give the
             * same result instead of escaping an already escaped string; a null avatar yields an
             * empty string and skips ImageUtil entirely.
             */
            public String getUser_avatar() {
                if (user_avatar != null) {
                    return ImageUtil.escapeHashInUrl(user_avatar);
                }
                return "";
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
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

            public String getLike_times_total() {
                if (like_times_total != null) {
                    return like_times_total;
                }
                return "";
            }

            public void setLike_times_total(String like_times_total) {
                this.like_times_total = like_times_total;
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

            public String getConstellation() {
                if (constellation != null) {
                    return constellation;
                }
                return "";
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }
        }
    }
}

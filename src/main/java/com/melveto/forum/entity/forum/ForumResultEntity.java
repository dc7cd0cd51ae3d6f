/*
 * Nests a result in three levels. The outer object holds an int ret, a text string and a
 * ForumThreadEntity. That object holds one ForumEntity and two lists, of MasterEntity and of
 * ActiveuserEntity. Every level is a mutable bean with unchecked accessors, so any object or list
 * may be null until set. A reader must test each step before going deeper, as in
 * getData().getForum().getName().
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class ForumResultEntity {
    private int ret;
    private String text;
    private ForumThreadEntity data;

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

    public ForumThreadEntity getData() {
        return data;
    }

    public void setData(ForumThreadEntity data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a ForumResultEntity; the outer object only
     * holds one reference to it.
     */
    public static class ForumThreadEntity {
        private ForumEntity forum;
        /**
         * Both lists are kept as passed, with no copy, and are null until set; an empty list and a
         * null list are different states.
         */
        private List<MasterEntity> master;
        private List<ActiveuserEntity> activeuser;

        public ForumEntity getForum() {
            return forum;
        }

        public void setForum(ForumEntity forum) {
            this.forum = forum;
        }

        public List<MasterEntity> getMaster() {
            return master;
        }

        public void setMaster(List<MasterEntity> master) {
            this.master = master;
        }

        public List<ActiveuserEntity> getActiveuser() {
            return activeuser;
        }

        public void setActiveuser(List<ActiveuserEntity> activeuser) {
            this.activeuser = activeuser;
        }

        /**
         * uid is a String here, while MasterEntity stores uid as an int, so matching users across
         * the two lists needs a conversion.
         */
        public static class ActiveuserEntity {
            private String uid;
            private String username;
            private String icon;
            private String sign;
            /**
             * gender and friend are plain ints that accept any value and read 0 when never set, so
             * 0 cannot be told apart from an absent value.
             */
            private int gender;
            private int friend;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getFriend() {
                return friend;
            }

            public void setFriend(int friend) {
                this.friend = friend;
            }
        }

        /**
         * favors is held as a String and isfavor as an int; the class neither converts nor relates
         * the two.
         */
        public static class ForumEntity {
            private int fid;
            private String name;
            private String logo;
            private String descrip;
            private String favors;
            /**
             * Read 0 when never set, the same as an explicit 0.
             */
            private int isfavor;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDescrip() {
                return descrip;
            }

            public void setDescrip(String descrip) {
                this.descrip = descrip;
            }

            public String getFavors() {
                return favors;
            }

            public void setFavors(String favors) {
                this.favors = favors;
            }

            public int getIsfavor() {
                return isfavor;
            }

            public void setIsfavor(int isfavor) {
                this.isfavor = isfavor;
            }
        }

        /**
         * Carries only an id, a name and an icon; this uid is an int, unlike the String uid in
         * ActiveuserEntity.
         */
        public static class MasterEntity {
            private int uid;
            private String username;
            private String icon;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}

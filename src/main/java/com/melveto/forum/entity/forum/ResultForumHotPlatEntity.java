/*
 * Holds a result of hot forum plates: a ret value and text, then data with a list of plates plus
 * one separate allforum entry of the same plate type. Everything is a private field with a plain
 * getter and setter and no checks, so nulls and zero values pass through unchanged.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class ResultForumHotPlatEntity {
    private int ret;
    private String text;
    private ForumAllPlatEntity data;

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

    public ForumAllPlatEntity getData() {
        return data;
    }

    public void setData(ForumAllPlatEntity data) {
        this.data = data;
    }


    public static class ForumAllPlatEntity {
        private List<ForumHotPlatEntity> forums;
        /**
         * A single ForumHotPlatEntity kept outside forums and never added to that list, so code
         * showing both must read it from getAllforum.
         */
        private ForumHotPlatEntity allforum;

        public List<ForumHotPlatEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumHotPlatEntity> forums) {
            this.forums = forums;
        }

        public ForumHotPlatEntity getAllforum() {
            return allforum;
        }

        public void setAllforum(ForumHotPlatEntity allforum) {
            this.allforum = allforum;
        }


        public static class ForumHotPlatEntity {
            /**
             * An int here but a String in SubforumEntity, so the two fids compare only after
             * conversion; it reads 0 when unset.
             */
            private int fid;
            private String name;
            private String logo;
            private String url;
            private int is_skip;
            /**
             * Stored as given and never used to order the forums list; any sorting falls to the
             * caller.
             */
            private int default_order;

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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public int getDefault_order() {
                return default_order;
            }

            public void setDefault_order(int default_order) {
                this.default_order = default_order;
            }
        }
    }
}

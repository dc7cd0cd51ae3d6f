/*
 * Holds a reply made of an int ret, a text and one GroupPendData payload. The payload carries a
 * status, its own text, and a group's eid, name, cover and desc. The outer and nested classes both
 * implement Serializable, so the whole reply can go through Java serialization. Ints read 0, and
 * strings and data read null, until they are set.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class GroupPendEntity implements Serializable {
    private int ret;
    private String text;
    private GroupPendData data;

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

    public GroupPendData getData() {
        return data;
    }

    public void setData(GroupPendData data) {
        this.data = data;
    }

    /**
     * A static nested class, so it is created without an outer instance. Its text field is
     * separate from the outer reply's text, and the two may hold different values.
     */
    public static class GroupPendData implements Serializable {
        private int status;
        private String text;
        private String eid;
        private String name;
        private String cover;
        private String desc;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}

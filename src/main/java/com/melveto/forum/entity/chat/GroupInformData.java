/*
 * Holds one entry made of an apply id, bottom text and a colour string for it, a group id, the
 * nested GroupEntity, a reason, a time string, a title and an int type. It is the element type of
 * the list in GroupInformEntity. All fields are stored and read as given, and unset ones read 0 or
 * null.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class GroupInformData implements Serializable {
    private int apply_id;
    /**
     * bottom and bottom_color are separate strings; the colour is not parsed or checked here.
     */
    private String bottom;
    private String bottom_color;
    /**
     * gid is an int while the nested group's eid is a String, and nothing here ties the two
     * together.
     */
    private int gid;
    private GroupEntity group;
    private String reason;
    private String time;
    private String title;
    /**
     * Any int is stored; no range is enforced.
     */
    private int type;

    public int getApply_id() {
        return apply_id;
    }

    public void setApply_id(int apply_id) {
        this.apply_id = apply_id;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

    public String getBottom_color() {
        return bottom_color;
    }

    public void setBottom_color(String bottom_color) {
        this.bottom_color = bottom_color;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The group the notice is about (its chat id, name and cover). */
    public static class GroupEntity implements Serializable {
        /**
         * Stored as given; the class is nested static, so a GroupEntity can be built without an
         * outer record.
         */
        private String eid;
        private String name;
        private String cover;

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
    }
}

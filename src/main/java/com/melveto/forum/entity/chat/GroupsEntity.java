/*
 * Holds a reply of an int ret, a text and a GroupsList, whose list holds one GroupsData per group
 * with its gid, eid, name, cover, desc and is_max. Reaching a group takes getData(), then
 * getList(), then an element. Each step returns null until its field is set, so both need a check
 * before indexing. Every class here implements Serializable.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupsEntity implements Serializable {
    private int ret;
    private String text;
    private GroupsList data;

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

    public GroupsList getData() {
        return data;
    }

    public void setData(GroupsList data) {
        this.data = data;
    }

    public static class GroupsList implements Serializable {
        private List<GroupsData> list;

        public List<GroupsData> getList() {
            return list;
        }

        public void setList(List<GroupsData> list) {
            this.list = list;
        }

        /**
         * Nested two levels deep, so outside this file it is named
         * GroupsEntity.GroupsList.GroupsData. gid is an int while eid is a String, so the two ids
         * can't be compared without a conversion.
         */
        public static class GroupsData implements Serializable {
            private int gid;
            private String eid;
            private String name;
            private String cover;
            private String desc;
            /**
             * is_max is a plain int with getter getIs_max. No range is enforced here, and it reads
             * 0 when never set.
             */
            private int is_max;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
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

            public int getIs_max() {
                return is_max;
            }

            public void setIs_max(int is_max) {
                this.is_max = is_max;
            }
        }
    }
}

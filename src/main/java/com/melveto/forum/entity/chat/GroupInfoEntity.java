/*
 * Wraps an int ret, a text and a two-level payload: DataEntity holds one Group, and Group holds a
 * chat id, a name, a cover, a description, a member count and two int fields. Reaching a group
 * field goes through getData().getGroup().getX(), and each link reads null until its setter runs,
 * so that chain on a partly filled object throws NullPointerException.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;

public class GroupInfoEntity implements Serializable {
    private int ret;
    private String text;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Its only content is the group reference; it is a different type from the DataEntity classes
     * in other chat entities, so outside code names it GroupInfoEntity.DataEntity.
     */
    public static class DataEntity implements Serializable {
        private Group group;

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        /**
         * Nested static inside a nested static class, so it can be created on its own as
         * GroupInfoEntity.DataEntity.Group.
         */
        public static class Group implements Serializable {
            private String eid;
            private String name;
            private String cover;
            private String desc;
            private int num;
            /**
             * is_close and is_max are ints that default to 0, and any int is accepted.
             */
            private int is_close;
            private int is_max;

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

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getIs_close() {
                return is_close;
            }

            public void setIs_close(int is_close) {
                this.is_close = is_close;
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

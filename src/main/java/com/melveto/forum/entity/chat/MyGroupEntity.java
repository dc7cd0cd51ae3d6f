/*
 * Holds a reply of an int ret, a text and a MyGroupList, whose list holds one MyGroupData per
 * group with gid, eid, name, cover and status. The layout matches GroupsEntity, except that
 * elements carry status instead of desc and is_max, so the two element types can't be swapped.
 * getData() and getList() return null until set. All classes here implement Serializable.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class MyGroupEntity implements Serializable {
    private int ret;
    private String text;
    private MyGroupList data;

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

    public MyGroupList getData() {
        return data;
    }

    public void setData(MyGroupList data) {
        this.data = data;
    }

    public static class MyGroupList implements Serializable {
        private List<MyGroupData> list;

        public List<MyGroupData> getList() {
            return list;
        }

        public void setList(List<MyGroupData> list) {
            this.list = list;
        }

        /**
         * Named MyGroupEntity.MyGroupList.MyGroupData outside this file. As a static class it
         * needs no enclosing MyGroupList instance.
         */
        public static class MyGroupData implements Serializable {
            private int gid;
            private String eid;
            private String name;
            private String cover;
            /**
             * status is a bare int whose values aren't defined in this class. An unset status
             * reads 0, the same as an explicit 0.
             */
            private int status;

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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}

/*
 * Wraps an int ret, a text and a DataEntity that holds only a list of GroupInformData items.
 */
package com.melveto.forum.entity.chat;

import java.io.Serializable;
import java.util.List;

public class GroupInformEntity implements Serializable {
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

    public static class DataEntity implements Serializable {
        /**
         * Null until setList is called; the stored list itself is returned, so a caller that edits
         * it changes this record, and it must be a Serializable list for this object to serialize.
         */
        private List<GroupInformData> list;

        public List<GroupInformData> getList() {
            return list;
        }

        public void setList(List<GroupInformData> list) {
            this.list = list;
        }
    }
}

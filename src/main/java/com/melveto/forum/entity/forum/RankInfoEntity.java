/*
 * Wraps an int ret, a text string and a DataEntity whose only field is a list of RankDetailEntity
 * entries. The list is stored and returned as given, with no copy.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class RankInfoEntity {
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
     * Static nested holder; getData() or getList() returns null if never set, and a null list
     * differs from an empty one.
     */
    public static class DataEntity {
        private List<RankDetailEntity> list;

        public List<RankDetailEntity> getList() {
            return list;
        }

        public void setList(List<RankDetailEntity> list) {
            this.list = list;
        }
    }
}

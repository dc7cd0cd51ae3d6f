/*
 * Holds a reply of an int ret, a text and a DataEntity that pairs a SortInfoEntity with a
 * ThemeTypeEntity. Only DataEntity is marked Serializable, so the outer reply itself can't go
 * through Java serialization. Both inner fields are null until set.
 */
package com.melveto.forum.entity.forum;

import java.io.Serializable;

public class ForumInitEntity {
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
        private SortInfoEntity sort;
        private ThemeTypeEntity type;

        public SortInfoEntity getSort() {
            return sort;
        }

        public void setSort(SortInfoEntity sort) {
            this.sort = sort;
        }

        public ThemeTypeEntity getType() {
            return type;
        }

        public void setType(ThemeTypeEntity type) {
            this.type = type;
        }
    }
}

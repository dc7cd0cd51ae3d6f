/*
 * Nests the column reply as ret, text and a DataEntity. Its is_open int sits beside three lists of
 * ColumnEditEntity, the same ActiveAndroid model that is stored in the HomeColumns table. Unset
 * ints read 0 and unset lists read null, so an absent list and an empty one differ.
 */
package com.melveto.forum.entity.column;

import java.util.List;

/** Reply of home/get-tabs: whether columns are open and the topped, recommended and other columns. */
public class HomeColumnsEntity {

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

    public static class DataEntity {

        private int is_open;
        /**
         * An element's own is_top and is_recommend values are separate from which of these three
         * lists holds it. Nothing here keeps the two in agreement.
         */
        private List<ColumnEditEntity> topped;
        private List<ColumnEditEntity> recommend;
        private List<ColumnEditEntity> others;

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public List<ColumnEditEntity> getTopped() {
            return topped;
        }

        public void setTopped(List<ColumnEditEntity> topped) {
            this.topped = topped;
        }

        public List<ColumnEditEntity> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<ColumnEditEntity> recommend) {
            this.recommend = recommend;
        }

        public List<ColumnEditEntity> getOthers() {
            return others;
        }

        public void setOthers(List<ColumnEditEntity> others) {
            this.others = others;
        }
    }
}

/*
 * Holds a conversion list result on top of BaseResultEntity: data with a total and a list of
 * entries, each a num and a time. Every value stays the String it was set with, so amounts need
 * parsing before any sum.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of gift/convert-list: the total converted and a page of conversions.
 */
public class GiftCashDetailEntity extends BaseResultEntity {
    /**
     * Null until setData is called.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Stored apart from list; nothing here sums the entries' num values into it.
         */
        private String total;
        private List<CashDetailData> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<CashDetailData> getList() {
            return list;
        }

        public void setList(List<CashDetailData> list) {
            this.list = list;
        }

        public static class CashDetailData {
            /**
             * Both num and time are Strings kept exactly as set.
             */
            private String num;
            private String time;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}

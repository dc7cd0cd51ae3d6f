/*
 * Holds a conversion result on top of BaseResultEntity, with data carrying a title and a msg.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;

/**
 * Answer of gift/convert: the title and message of the result.
 */
public class GiftCashEntity extends BaseResultEntity {
    /**
     * Null until setData is called, so getData().getMsg() needs a null check first.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String title;
        private String msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

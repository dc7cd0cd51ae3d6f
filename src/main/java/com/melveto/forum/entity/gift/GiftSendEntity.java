/*
 * Holds the user/mygift-send reply as plain fields: data wraps two lists, the gifts sent and the
 * page of send records, and nothing here fills, checks or merges them.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of user/mygift-send: the gifts sent (items) and a page of records.
 */
public class GiftSendEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * items and log are independent lists; either stays null until set, so callers check each
         * before iterating.
         */
        private List<GiftDataEntity> items;
        private List<GiftRecordEntity> log;

        public List<GiftDataEntity> getItems() {
            return items;
        }

        public void setItems(List<GiftDataEntity> items) {
            this.items = items;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }
}

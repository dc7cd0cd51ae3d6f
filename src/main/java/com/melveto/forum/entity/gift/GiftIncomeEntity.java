/*
 * Holds the gift income result on top of BaseResultEntity, with data holding one
 * GiftIncomeDetailEntity for cash and another for gold.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;

/**
 * Answer of gift/convert-index: the gift income in cash and in gold.
 */
public class GiftIncomeEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * Both share one type, so the same view code can render either; each is null if its setter
         * was never called.
         */
        private GiftIncomeDetailEntity cash;
        private GiftIncomeDetailEntity gold;

        public GiftIncomeDetailEntity getCash() {
            return cash;
        }

        public void setCash(GiftIncomeDetailEntity cash) {
            this.cash = cash;
        }

        public GiftIncomeDetailEntity getGold() {
            return gold;
        }

        public void setGold(GiftIncomeDetailEntity gold) {
            this.gold = gold;
        }
    }
}

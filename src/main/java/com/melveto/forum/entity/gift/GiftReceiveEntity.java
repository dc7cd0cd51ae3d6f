/*
 * Holds the received gifts result on top of BaseResultEntity. Its data mixes int flags
 * (cash_convert, gold_convert, pay_enable) with String amounts (gifts_num, cash, gold) and a log
 * of GiftRecordEntity entries. Nothing is derived, so gifts_num is not counted from log.
 */
package com.melveto.forum.entity.gift;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of user/mygift-receive: the count and income of received gifts and a page of records.
 */
public class GiftReceiveEntity extends BaseResultEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String gifts_num;
        /**
         * These three flags are ints that default to 0 when unset.
         */
        private int cash_convert;
        private int gold_convert;
        private int pay_enable;
        /**
         * Strings, so arithmetic needs parsing, which fails on null or non-numeric text.
         */
        private String cash;
        private String gold;
        /**
         * getLog returns this list itself and null until set, so code appending pages must check
         * it first.
         */
        private List<GiftRecordEntity> log;

        public String getGifts_num() {
            return gifts_num;
        }

        public void setGifts_num(String gifts_num) {
            this.gifts_num = gifts_num;
        }

        public int getCash_convert() {
            return cash_convert;
        }

        public void setCash_convert(int cash_convert) {
            this.cash_convert = cash_convert;
        }

        public int getGold_convert() {
            return gold_convert;
        }

        public void setGold_convert(int gold_convert) {
            this.gold_convert = gold_convert;
        }

        public int getPay_enable() {
            return pay_enable;
        }

        public void setPay_enable(int pay_enable) {
            this.pay_enable = pay_enable;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public List<GiftRecordEntity> getLog() {
            return log;
        }

        public void setLog(List<GiftRecordEntity> log) {
            this.log = log;
        }
    }
}

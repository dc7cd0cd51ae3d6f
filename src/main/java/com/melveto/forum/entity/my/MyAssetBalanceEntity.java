/*
 * Extends BaseResultEntity and adds data, a list with one MyAssetBalanceData per bill, in the
 * order the list holds them.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of wallet/bill-list: a page of the wallet's bills (type 1 balance, 2 gold); a bill with an
 * order opens its detail by id.
 */
public class MyAssetBalanceEntity extends BaseResultEntity {
    /**
     * data is null until setData is called, so callers must check it before they iterate.
     */
    private List<MyAssetBalanceData> data;

    public List<MyAssetBalanceData> getData() {
        return data;
    }

    public void setData(List<MyAssetBalanceData> data) {
        this.data = data;
    }

    /**
     * MyAssetBalanceData does not implement Serializable.
     */
    public static class MyAssetBalanceData {
        private int id;
        /**
         * order_id is a plain int, so a bill that is never given one keeps 0.
         */
        private int order_id;
        private String title;
        /**
         * amount and balance are Strings that carry whatever text they are given, so they must be
         * parsed before any arithmetic.
         */
        private String amount;
        private String date;
        private String balance;
        private String tips;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}

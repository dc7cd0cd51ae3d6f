/*
 * Adds one page of reward rows to BaseResultEntity; each row holds the other party, a date, a
 * description, an amount, and the source it came from. There is no logic here, so the type and
 * sourcetype codes named above are only read by callers.
 */
package com.melveto.forum.entity.my;

import com.melveto.forum.entity.BaseResultEntity;
import java.util.List;

/**
 * Answer of reward/my-list: a page of rewards received (type 1) or given (type 2); sourcetype 1
 * thread, 2 post of the side feed, 3 link.
 */
public class MyRewardBalanceEntity extends BaseResultEntity {
    /**
     * This is null, not empty, when the reply has no rows.
     */
    private List<MyRewardBalanceData> data;

    public List<MyRewardBalanceData> getData() {
        return data;
    }

    public void setData(List<MyRewardBalanceData> data) {
        this.data = data;
    }

    public static class MyRewardBalanceData {
        private String avatar;
        private String username;
        /**
         * An int flag that stays 0 when absent.
         */
        private int vip;
        private String date;
        private String desc;
        /**
         * The amount is kept as text, so summing or comparing amounts means parsing them first.
         */
        private String amount;
        /**
         * sourcetype, sourceid and sourcelink are independent fields; nothing here ties sourceid
         * or sourcelink to a given sourcetype. An absent sourcetype stays 0, which matches none of
         * the listed kinds.
         */
        private int sourcetype;
        private int sourceid;
        private String sourcelink;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public int getSourceid() {
            return sourceid;
        }

        public void setSourceid(int sourceid) {
            this.sourceid = sourceid;
        }

        public String getSourcelink() {
            return sourcelink;
        }

        public void setSourcelink(String sourcelink) {
            this.sourcelink = sourcelink;
        }
    }
}
